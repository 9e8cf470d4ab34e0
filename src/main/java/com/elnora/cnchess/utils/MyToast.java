package com.elnora.cnchess.utils;

import android.widget.Toast;

import com.elnora.cnchess.application.MainApplication;

public class MyToast {
    public static void showMsg(String msg) {
        Toast.makeText(MainApplication.appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
