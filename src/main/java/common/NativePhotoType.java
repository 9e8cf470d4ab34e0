package common;

/**
 * What NativeModule_Photo does with the picked image: send it to JS as base64, or copy it into
 * the engine cache.
 */
public enum NativePhotoType {
    showPhotoPicker,
    saveCache
}
