/*
 * A title bar built on RelativeLayout. At construction it reads a type for each of the left,
 * center and right slots from XML attributes, then builds a text view, image view or inflated
 * custom view for every slot whose type is not zero. Each view is pinned to the left edge, the
 * centre or the right edge. The init block seeds the default colour, size and padding first, then
 * loadAttributes overrides them, then initMainViews builds the views from those fields, so the
 * order of these three steps matters. Clicks on the built text and image views go through onClick
 * to one OnTitleBarListener with an ACTION_ code. The public setters add or swap slot views later,
 * and the two right-slot setters keep only one of the text, image or custom view on the right.
 */
package com.elnora.cnchess.utils.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.elnora.cnchess.R

/**
 * Only the two-argument constructor exists and attrs is non-null, so an instance normally comes
 * from layout inflation, or from code that has an AttributeSet to pass.
 */
class CommonTitleBar(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), View.OnClickListener {
    companion object {
        /**
         * Integer values read from the leftType attribute; 0, the attribute default, means no left
         * view is built.
         */
        private const val TYPE_LEFT_NONE = 0
        private const val TYPE_LEFT_TEXTVIEW = 1
        private const val TYPE_LEFT_IMAGEBUTTON = 2
        private const val TYPE_LEFT_CUSTOM_VIEW = 3

        /**
         * Values read from rightType, with the same numbering as the left slot.
         */
        private const val TYPE_RIGHT_NONE = 0
        private const val TYPE_RIGHT_TEXTVIEW = 1
        private const val TYPE_RIGHT_IMAGEBUTTON = 2
        private const val TYPE_RIGHT_CUSTOM_VIEW = 3

        /**
         * Center has no image type, so 2 here means a custom view, unlike 2 for the sides.
         */
        private const val TYPE_CENTER_NONE = 0
        private const val TYPE_CENTER_TEXTVIEW = 1
        private const val TYPE_CENTER_CUSTOM_VIEW = 2
        /**左边文字按钮**/
        const val ACTION_LEFT_TEXT = 1
        /**左边图片按钮**/
        const val ACTION_LEFT_BUTTON = 2
        /**右边文字按钮**/
        const val ACTION_RIGHT_TEXT = 3
        /**右边图片按钮**/
        const val ACTION_RIGHT_BUTTON = 4
        /**中间文字**/
        const val ACTION_CENTER_TEXT = 5
    }


    /**
     * 视图变量
     */
    private var leftTextView: TextView? = null
    /**
     * Each view field stays null unless its slot type builds it or a setter creates it, so the
     * getters below can return null.
     */
    private var leftImageButton: ImageView? = null
    private var leftCustomView: View? = null

    private var rightTextView: TextView? = null
    private var rightImageButton: ImageView? = null
    private var rightCustomView: View? = null

    private var centerTextView: TextView? = null
    private var centerCustomView: View? = null

    fun getLeftTextView() = leftTextView

    fun getLeftImageButton() = leftImageButton

    fun getLeftCustomView() = leftCustomView

    fun getRightTextView() = rightTextView

    fun getRightImageButton() = rightImageButton

    fun getRightCustomView() = rightCustomView

    fun getCenterTextView() = centerTextView

    fun getCenterCustomView() = centerCustomView

    /**
     * Initialized before the init block runs, because Kotlin runs property initializers and init
     * blocks in textual order. getDimension returns pixels, so this is a pixel size.
     */
    private var DEFAULT_TEXTSIZE = resources.getDimension(R.dimen.sp_14)

    /**
     * Filled in init before loadAttributes reads attributes, so attributes that are absent fall
     * back to these values.
     */
    private var DEFAULT_TEXTCOLOR: ColorStateList? = null
    private var DEFAULT_PADDING: Int = 0

    /**
     * 左部属性
     */
    private var leftType: Int = 0
    private var leftText: String? = null
    private var leftTextColor: ColorStateList? = null
    private var leftTextSize: Float = 0f
    private var leftImageResource: Int = 0
    private var leftCustomViewRes: Int = 0
    private var leftPadding: Int = 0
    private var leftDrawable: Int = 0
    /**
     * Pixel value; the 5f fallback is used as raw pixels, since getDimension does not scale its
     * default.
     */
    private var leftDrawablePadding: Float = 0f

    /**
     * 中间属性
     */
    private var centerType: Int = 0
    private var centerText: String? = null
    /**
     * A single colour int rather than a ColorStateList, so the center text does not change colour
     * when pressed the way the side texts can.
     */
    private var centerTextColor: Int = 0
    private var centerTextSize: Float = 0f
    private var centerCustomViewRes: Int = 0

    /**
     * 右部属性
     */
    private var rightType: Int = 0
    private var rightText: String? = null
    private var rightTextColor: ColorStateList? = null
    private var rightTextSize: Float = 0f
    private var rightImageResource: Int = 0
    private var rightCustomViewRes: Int = 0
    private var rightPadding: Int = 0

    /**
     * Null until setListener is called; until then onClick ignores every click.
     */
    private var listener: OnTitleBarListener? = null

    /**
     * Defaults must be set before loadAttributes, which overrides only the attributes that are
     * present, and loadAttributes must finish before initMainViews, which builds views from these
     * fields.
     */
    init {
        DEFAULT_TEXTCOLOR = ContextCompat.getColorStateList(context, R.color.title_text_selector)
        DEFAULT_PADDING = resources.getDimensionPixelSize(R.dimen.dp_12)
        leftTextColor = DEFAULT_TEXTCOLOR
        leftTextSize = DEFAULT_TEXTSIZE
        leftPadding = DEFAULT_PADDING
        rightTextColor = DEFAULT_TEXTCOLOR
        rightTextSize = DEFAULT_TEXTSIZE
        rightPadding = DEFAULT_PADDING
        loadAttributes(context, attrs)
        initMainViews(context)
    }

    /**
     * For each slot, only the attributes that belong to the chosen type are read; the others keep
     * their defaults. For example, leftType 2 with no leftImage gives ic_tool_back with
     * DEFAULT_PADDING on both sides.
     */
    private fun loadAttributes(context: Context, attrs: AttributeSet) {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar)


        leftType = typedArray.getInt(R.styleable.CommonTitleBar_leftType, TYPE_LEFT_NONE)
        when (leftType) {
            TYPE_LEFT_TEXTVIEW -> {
                leftText = typedArray.getString(R.styleable.CommonTitleBar_leftText)
                // getColorStateList returns null for an attribute that is absent, so the hasValue
                // check keeps the default selector instead of storing null.
                if (typedArray.hasValue(R.styleable.CommonTitleBar_leftTextColor)) {
                    leftTextColor = typedArray.getColorStateList(R.styleable.CommonTitleBar_leftTextColor)
                }
                // Stored as pixels and later applied with COMPLEX_UNIT_PX, so the sp scaling is
                // not applied twice.
                leftTextSize = typedArray.getDimension(R.styleable.CommonTitleBar_leftTextSize, DEFAULT_TEXTSIZE)
                leftDrawable = typedArray.getResourceId(R.styleable.CommonTitleBar_leftDrawable, 0)
                leftDrawablePadding = typedArray.getDimension(R.styleable.CommonTitleBar_leftDrawablePadding, 5f)
            }
            TYPE_LEFT_IMAGEBUTTON -> {
                leftImageResource = typedArray.getResourceId(R.styleable.CommonTitleBar_leftImage, R.drawable.ic_tool_back)
                // getDimensionPixelOffset truncates the pixel size toward zero, because setPadding
                // needs an int.
                leftPadding = typedArray.getDimensionPixelOffset(R.styleable.CommonTitleBar_leftImagePadding, DEFAULT_PADDING)
            }
            TYPE_LEFT_CUSTOM_VIEW -> leftCustomViewRes = typedArray.getResourceId(R.styleable.CommonTitleBar_leftCustomView, 0)
            else -> {
            }
        }

        rightType = typedArray.getInt(R.styleable.CommonTitleBar_rightType, TYPE_RIGHT_NONE)
        when (rightType) {
            TYPE_RIGHT_TEXTVIEW -> {
                rightText = typedArray.getString(R.styleable.CommonTitleBar_rightText)
                if (typedArray.hasValue(R.styleable.CommonTitleBar_rightTextColor)) {
                    rightTextColor = typedArray.getColorStateList(R.styleable.CommonTitleBar_rightTextColor)
                }
                rightTextSize = typedArray.getDimension(R.styleable.CommonTitleBar_rightTextSize, DEFAULT_TEXTSIZE)
            }
            TYPE_RIGHT_IMAGEBUTTON -> {
                rightImageResource = typedArray.getResourceId(R.styleable.CommonTitleBar_rightImage, 0)
                rightPadding = typedArray.getDimensionPixelOffset(R.styleable.CommonTitleBar_rightImagePadding, DEFAULT_PADDING)
            }
            TYPE_RIGHT_CUSTOM_VIEW -> rightCustomViewRes = typedArray.getResourceId(R.styleable.CommonTitleBar_rightCustomView, 0)
            else -> {
            }
        }

        centerType = typedArray.getInt(R.styleable.CommonTitleBar_centerType, TYPE_CENTER_NONE)
        when (centerType) {
            TYPE_CENTER_TEXTVIEW -> {
                centerText = typedArray.getString(R.styleable.CommonTitleBar_centerText)
                centerTextColor = typedArray.getColor(R.styleable.CommonTitleBar_centerTextColor, Color.parseColor("#323232"))
                centerTextSize = typedArray.getDimension(R.styleable.CommonTitleBar_centerTextSize, resources.getDimension(R.dimen.sp_16))
            }
            TYPE_CENTER_CUSTOM_VIEW -> centerCustomViewRes = typedArray.getResourceId(R.styleable.CommonTitleBar_centerCustomView, 0)
            else -> {
            }
        }

        // Recycled only after the last read; the array must not be used after this call.
        typedArray.recycle()
    }


    /**
     * Slots are added left, right, then center, so the center view is the last child and is drawn
     * above the side views where they overlap.
     */
    private fun initMainViews(context: Context) {
        if (leftType != TYPE_LEFT_NONE) {
            initMainLeftViews(context)
        }
        if (rightType != TYPE_RIGHT_NONE) {
            initMainRightViews(context)
        }
        if (centerType != TYPE_CENTER_NONE) {
            initMainCenterViews(context)
        }
    }


    private fun initMainLeftViews(context: Context) {
        when (leftType) {
            TYPE_LEFT_TEXTVIEW -> {
                leftTextView = TextView(context)
                leftTextView!!.id = R.id.title_bar_left_txt
                leftTextView!!.setText(leftText)
                leftTextView!!.setTextColor(leftTextColor)
                // leftTextSize is already in pixels, hence the unit.
                leftTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize)
                leftTextView!!.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

                leftTextView!!.setSingleLine(true)
                leftTextView!!.setOnClickListener(this)
                // A resource id of 0 means no drawable was given, so no compound drawable or
                // padding is set.
                if (leftDrawable != 0) {
                    leftTextView!!.compoundDrawablePadding = leftDrawablePadding.toInt()
                    // On API 17 and newer the drawable goes on the start side, which is the right
                    // side in right-to-left layouts; older versions always put it on the left.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        leftTextView!!.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, 0, 0, 0)
                    } else {
                        leftTextView!!.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0)
                    }
                }
                // The text view uses DEFAULT_PADDING; leftPadding is applied only to the image
                // button.
                leftTextView!!.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, 0)
                addView(leftTextView, leftLayoutParams)
            }

            TYPE_LEFT_IMAGEBUTTON -> {
                leftImageButton = ImageView(context)
                leftImageButton!!.id = R.id.title_bar_left_img
                leftImageButton!!.setBackgroundResource(R.drawable.ripple_tran_nomask)
                leftImageButton!!.setImageResource(leftImageResource)
                leftImageButton!!.setPadding(leftPadding, 0, leftPadding, 0)
                leftImageButton!!.setOnClickListener(this)
                addView(leftImageButton, leftLayoutParams)
            }

            TYPE_LEFT_CUSTOM_VIEW -> {
                // Inflated with no parent, so the root's XML layout params are dropped and
                // replaced by leftLayoutParams in addView.
                leftCustomView = LayoutInflater.from(context).inflate(leftCustomViewRes, null, false)
                // An id set in the custom layout is kept; the fallback id is assigned only when
                // the root has none.
                if (leftCustomView!!.id == View.NO_ID) {
                    leftCustomView!!.id = R.id.title_bar_left_custom
                }
                addView(leftCustomView, leftLayoutParams)
            }
        }
    }


    private fun initMainRightViews(context: Context) {
        when (rightType) {
            TYPE_RIGHT_TEXTVIEW -> {
                // Built by the same helper as setRightTextView, so views created from XML and at
                // runtime share one style.
                rightTextView = createRightTextView(context)
                rightTextView!!.text = rightText
                rightTextView!!.setOnClickListener(this)
                addView(rightTextView, rightLayoutParams)
            }

            TYPE_RIGHT_IMAGEBUTTON -> {
                rightImageButton = createRightImageButton(context)
                rightImageButton!!.setOnClickListener(this)
                addView(rightImageButton, rightLayoutParams)
            }

            TYPE_RIGHT_CUSTOM_VIEW -> {
                rightCustomView = LayoutInflater.from(context).inflate(rightCustomViewRes, null, false)
                if (rightCustomView!!.id == View.NO_ID) {
                    rightCustomView!!.id = R.id.title_bar_right_custom
                }
                addView(rightCustomView, rightLayoutParams)
            }
        }
    }

    private fun initMainCenterViews(context: Context) {
        when (centerType) {
            TYPE_CENTER_TEXTVIEW -> {
                centerTextView = TextView(context)
                centerTextView!!.text = centerText
                centerTextView!!.setTextColor(centerTextColor)
                centerTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize)
                centerTextView!!.gravity = Gravity.CENTER
                centerTextView!!.setSingleLine(true)
                // Caps the width so that long titles overflow and trigger the marquee instead of
                // widening the view.
                centerTextView!!.maxWidth = resources.getDimensionPixelOffset(R.dimen.dp_192)
                centerTextView!!.ellipsize = TextUtils.TruncateAt.MARQUEE
                // -1 makes the marquee repeat forever.
                centerTextView!!.marqueeRepeatLimit = -1
                // A marquee scrolls only while its TextView is focused or selected, so the view is
                // made focusable and asks for focus as soon as it is built.
                centerTextView!!.isFocusable = true
                centerTextView!!.isFocusableInTouchMode = true
                centerTextView!!.requestFocus()
                centerTextView!!.setOnClickListener(this)
                addView(centerTextView, centerLayoutParams)
            }
            TYPE_CENTER_CUSTOM_VIEW -> {
                centerCustomView = LayoutInflater.from(context).inflate(centerCustomViewRes, null, false)
                if (centerCustomView!!.id == View.NO_ID) {
                    centerCustomView!!.id = R.id.title_bar_center_custom
                }
                addView(centerCustomView, centerLayoutParams)
            }
        }
    }

    /**
     * Each access builds a new params object, so every addView gets its own instance and a later
     * change to one view's params does not touch another's.
     */
    private val leftLayoutParams: RelativeLayout.LayoutParams
        get() {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            return params
        }

    private val rightLayoutParams: RelativeLayout.LayoutParams
        get() {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            return params
        }

    private val centerLayoutParams: RelativeLayout.LayoutParams
        get() {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            // Centred on the whole bar regardless of the side views, so only maxWidth keeps a long
            // center text from overlapping them.
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            return params
        }

    /**
     * Matches the clicked view by identity against the stored fields. A tap on the left image
     * sends ACTION_LEFT_BUTTON. Custom views never get this listener, and views created by the
     * right-slot setters use the caller's listener instead, so none of them reach this method.
     */
    override fun onClick(v: View) {
        if (listener == null) return
        if (v == leftTextView) {
            listener!!.onClicked(v, ACTION_LEFT_TEXT)
        } else if (v == leftImageButton) {
            listener!!.onClicked(v, ACTION_LEFT_BUTTON)
        } else if (v == rightTextView) {
            listener!!.onClicked(v, ACTION_RIGHT_TEXT)
        } else if (v == rightImageButton) {
            listener!!.onClicked(v, ACTION_RIGHT_BUTTON)
        } else if (v == centerTextView) {
            listener!!.onClicked(v, ACTION_CENTER_TEXT)
        }
    }

    /**
     * The view is added next to any existing left view and is not stored, so getLeftCustomView
     * still returns the XML-built view or null.
     */
    fun setLeftView(leftView: View) {
        if (leftView.id == View.NO_ID) {
            leftView.id = R.id.title_bar_left_view
        }
        addView(leftView, leftLayoutParams)
    }

    fun setCenterView(centerView: View) {
        if (centerView.id == View.NO_ID) {
            centerView.id = R.id.title_bar_center_view
        }
        addView(centerView, centerLayoutParams)
    }

    /**
     * The caller's params are used as given; no centring rules are added.
     */
    fun setCenterView(centerView: View, params: RelativeLayout.LayoutParams) {
        if (centerView.id == View.NO_ID) {
            centerView.id = R.id.title_bar_center_view
        }
        addView(centerView, params)
    }

    /**
     * Stored as rightCustomView, so a later setRightTextView or setRightImageButton call removes
     * it.
     */
    fun setRightView(rightView: View) {
        if (rightView.id == View.NO_ID) {
            rightView.id = R.id.title_bar_right_view
        }
        rightCustomView = rightView
        addView(rightView, rightLayoutParams)
    }

    /**
     * Reuses the existing right text view if there is one. Otherwise it creates one and removes
     * any right image or custom view, so only one right view remains. The given listener replaces
     * this bar's listener on that view, so those clicks no longer reach OnTitleBarListener.
     */
    fun setRightTextView(rightTextId: Int, listener: View.OnClickListener?): TextView {
        var rightTextView = rightTextView
        if (rightTextView == null) {
            rightTextView = createRightTextView(context)
            this.rightTextView = rightTextView
            val imageButton = rightImageButton
            if (imageButton != null) {
                removeView(imageButton)
                rightImageButton = null
            }
            val rightView = rightCustomView
            if (rightView != null) {
                removeView(rightView)
                rightCustomView = null
            }
            addView(rightTextView, rightLayoutParams)
        }
        // rightTextId is a string resource id, not the text itself.
        rightTextView.setText(rightTextId)
        rightTextView.setOnClickListener(listener)
        return rightTextView
    }

    /**
     * Works like setRightTextView but for the image: an existing right image is reused, while a
     * new one displaces the right text and custom views. rightImageId is a drawable resource id.
     */
    fun setRightImageButton(rightImageId: Int, listener: View.OnClickListener?): ImageView {
        var rightImageButton = rightImageButton
        if (rightImageButton == null) {
            rightImageButton = createRightImageButton(context)
            this.rightImageButton = rightImageButton
            val rightTextView = rightTextView
            if (rightTextView != null) {
                removeView(rightTextView)
                this.rightTextView = null
            }
            val rightCustomView = rightCustomView
            if (rightCustomView != null) {
                removeView(rightCustomView)
                this.rightCustomView = null
            }
            addView(rightImageButton, rightLayoutParams)
        }
        rightImageButton.setImageResource(rightImageId)
        rightImageButton.setOnClickListener(listener)
        return rightImageButton
    }

    /**
     * Starts with rightImageResource from XML, which is 0 if that attribute was not read;
     * setRightImageButton then replaces the image.
     */
    private fun createRightImageButton(context: Context): ImageView {
        val rightImageButton = ImageView(context)
        rightImageButton.id = R.id.title_bar_right_img
        rightImageButton.setImageResource(rightImageResource)
        rightImageButton.setBackgroundResource(R.drawable.ripple_tran_nomask)
        rightImageButton.setPadding(rightPadding, 0, rightPadding, 0)
        return rightImageButton
    }

    /**
     * Colour and size come from the fields that loadAttributes filled. When rightType was not
     * text, they keep the defaults set in init.
     */
    private fun createRightTextView(context: Context): TextView {
        val rightTextView = TextView(context)
        rightTextView.id = R.id.title_bar_right_txt
        rightTextView.setTextColor(rightTextColor)
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize)
        rightTextView.setSingleLine(true)
        rightTextView.gravity = Gravity.CENTER
        rightTextView.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, 0)

        rightTextView.setBackgroundResource(R.drawable.ripple_tran_nomask)
        return rightTextView
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setListener(listener: OnTitleBarListener) {
        this.listener = listener
    }

    /**
     * Receives the clicked view and one of the ACTION_ codes from the companion object.
     */
    interface OnTitleBarListener {
        fun onClicked(v: View, action: Int)
    }
}
