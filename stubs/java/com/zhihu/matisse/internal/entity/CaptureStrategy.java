// Small working replacement for Matisse's CaptureStrategy (com.zhihu.matisse, not served): where a
// captured photo would be stored; the system picker takes no capture settings, so nothing is kept.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
