package common

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity.RESULT_OK
import android.content.ContentProvider
import android.content.ComponentName
import android.content.ContentValues
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.DocumentsContract
import android.util.Base64
import com.elnora.cnchess.MainActivity
import com.elnora.cnchess.utils.AppUtils
import com.sun.net.httpserver.HttpServer
import layaair.game.browser.ConchJNI
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import kotlin.concurrent.thread

/** Answers content://files/<path> with <path> in its data column, as the media store does for a picked file. */
class Paths : ContentProvider() {
    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(u.path)) }
    override fun getType(u: Uri): String? = null
    override fun insert(u: Uri, v: ContentValues?): Uri? = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class PhotoFileTest {
    lateinit var act: MainActivity
    val js = ConchJNI.received
    val camera get() = File(Environment.getExternalStorageDirectory(), "DCIM/Camera")
    val png = image("png")

    @Before
    fun start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(act.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(Paths::class.java, "files")
        camera.mkdirs() // as on a device with a camera app
        js.clear()
    }

    fun image(type: String) = ByteArrayOutputStream().also {
        // A 4 × 4 black RGB image, encoded by ImageIO in the named format, gives real png or jpg
        // bytes.
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), type, it)
    }.toByteArray()

    /**
     * NO_WRAP keeps the base64 on one line, matching the data url sent to JS.
     */
    fun b64(b: ByteArray) = Base64.encodeToString(b, Base64.NO_WRAP)

    /**
     * single fails unless exactly one saved file has the extension.
     */
    fun saved(ext: String) = camera.listFiles()!!.single { it.name.endsWith(ext) }.readBytes()

    // The chooser started for [code] returns [f] as a content uri.
    fun pick(code: Int, f: File) {
        val started = shadowOf(act).nextStartedActivityForResult
        assertEquals(code, started.requestCode)
        shadowOf(act).receiveResult(started.intent, RESULT_OK, Intent().setData(Uri.parse("content://files" + f.path)))
    }

    fun awaitJs(n: Int) {
        // Makes up to 401 tries 50 ms apart, about 20 s. It returns without failing when time runs
        // out, and awaitJs(0) just runs the main looper once.
        for (i in 0..400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (js.size >= n) return
            Thread.sleep(50)
        }
    }

    /**
     * Port 0 takes a free port; only /a.jpg is served, with status 200 and the given bytes, so
     * other paths fail.
     */
    fun serve(jpg: ByteArray) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/a.jpg") { it.sendResponseHeaders(200, jpg.size.toLong()); it.responseBody.use { o -> o.write(jpg) } }
        start()
    }

    @Test
    fun photoPicker() {
        val f = File(act.filesDir, "p.png").apply { writeBytes(png) }
        NativeModule.showPhotoPicker()
        // Both pickers use request code 10006.
        pick(10006, f)
        NativeModule.showPhotoPickerAndMoveToCache()
        pick(10006, f)
        assertEquals(listOf("NativeModule.showPhotoPicker(data:image/png;base64,${b64(png)})",
            """NativeModule.showPhotoPickerAndMoveToCache({"sourceUrl":"${f.path}","cacheUrl":"p.png"})"""), js)
        // The copy lands in NativeModule_File.getCachePath() under the source file's name.
        assertArrayEquals(png, File(NativeModule_File.getCachePath() + "p.png").readBytes())
    }

    @Test
    fun saveImage() {
        val jpg = image("jpg")
        val server = serve(jpg)
        NativeModule.savePhotoBase64("data:image/png;base64," + b64(png))
        NativeModule.savePhotoToGallery("http://127.0.0.1:${server.address.port}/a.jpg")
        awaitJs(2)
        server.stop(0)
        // The base64 image is saved as a png and the downloaded one as a jpg, both in DCIM/Camera.
        assertEquals(listOf("NativeModule.savePhotoBase64(OK)", "NativeModule.savePhotoToGallery(OK)"), js)
        assertArrayEquals(png, saved(".png"))
        assertArrayEquals(jpg, saved(".jpg"))
    }

    @Test
    fun saveImageFailures() {
        val server = serve(png)
        NativeModule.savePhotoBase64("")
        NativeModule.savePhotoBase64("iVBORw0KGgo")
        NativeModule.savePhotoToGallery("http://127.0.0.1:${server.address.port}/missing.jpg")
        awaitJs(3)
        server.stop(0)
        // An empty string reports Empty, the other payload reports Error, and a path the server
        // does not serve reports Error; no file is left behind.
        assertEquals(listOf("Empty", "Error").map { "NativeModule.savePhotoBase64($it)" } +
            "NativeModule.savePhotoToGallery(Error)", js)
        assertEquals(0, camera.list()!!.size)
    }

    @Test
    fun savePhotoBase64AsksPermissionThenSaves() {
        shadowOf(act.application).denyPermissions(WRITE_EXTERNAL_STORAGE)
        NativeModule.savePhotoBase64("data:image/png;base64," + b64(png))
        val asked = shadowOf(act).lastRequestedPermission
        // Without the permission, the save asks for it with request code 10004 and reports nothing
        // yet.
        assertEquals(10004, asked.requestCode)
        // after one denial the engine's thread gets the rationale on the UI thread, and its OK asks again
        shadowOf(act.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true)
        thread { NativeModule.savePhotoBase64("data:image/png;base64," + b64(png)) }.join()
        // The call came from another thread, so the rationale dialog appears only once the main
        // looper runs.
        awaitJs(0)
        val rationale = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("保存图片所需的权限", shadowOf(rationale).message)
        rationale.getButton(BUTTON_POSITIVE).performClick()
        awaitJs(0)
        assertNotSame(asked, shadowOf(act).lastRequestedPermission)
        assertEquals(0, js.size)
        shadowOf(act.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // Grant result 0 is PERMISSION_GRANTED; the held save then runs at once and reports OK,
        // and its OK button's earlier re-request gave a new request object.
        act.onRequestPermissionsResult(10004, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        assertEquals(listOf("NativeModule.savePhotoBase64(OK)"), js)
        assertArrayEquals(png, saved(".png"))
    }

    @Test
    fun imgTransBase64() {
        val f = File(act.filesDir, "i.png").apply { writeBytes(png) }
        NativeModule.imgTransBase64(f.path)
        assertEquals(listOf("NativeModule.imgTransBase64(data:image/png;base64,${b64(png)})"), js)
    }

    @Test
    fun saveAndReadFile() {
        NativeModule.saveFile("notes.txt", "炮二平五\n")
        val f = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes.txt")
        // saveFile writes the text to the public Downloads folder under the given name.
        assertEquals("炮二平五\n", f.readText())
        NativeModule.readFile()
        // An OK result with no data uri sends nothing to JS.
        act.onActivityResult(10000, RESULT_OK, Intent()) // a chooser answer with no file
        pick(10000, f)
        assertEquals(listOf("""NativeModule.readFile({"fileName":"notes.txt","content":"炮二平五\n"})"""), js)
    }

    @Test
    fun documentUrisResolveToPaths() {
        val (ext, dl) = listOf("externalstorage", "providers.downloads").map { "com.android.$it.documents" }
        for (a in listOf(ext, dl)) {
            shadowOf(act.packageManager).addOrUpdateProvider(ProviderInfo().apply { authority = a; packageName = a; name = a })
            // Both providers are registered with the documents intent filter so the uris are
            // recognised as document uris.
            shadowOf(act.packageManager).addIntentFilterForProvider(ComponentName(a, a), IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
        }
        val doc = { a: String, id: String -> AppUtils.getPath(act, DocumentsContract.buildDocumentUri(a, id)) }
        assertEquals("${Environment.getExternalStorageDirectory()}/Download/a.txt", doc(ext, "primary:Download/a.txt"))
        // External storage ids of the form primary:<path> resolve under the external storage
        // directory; downloads ids with a raw: prefix resolve to the path after that prefix.
        assertEquals("/sdcard/Download/a.txt", doc(dl, "raw:/sdcard/Download/a.txt"))
    }
}
