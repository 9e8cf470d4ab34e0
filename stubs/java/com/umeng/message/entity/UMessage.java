// Stand-in for Umeng push's UMessage: only the custom payload the app reads (Gson fills it from a
// push body such as {"custom":"..."}).
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
