package common;

/**
 * Serialised by Gson as {"command":command,"data":data}, the shape NativeModule.sendToJS takes.
 */
class SendToJSData {
    public String command;
    public Object data;

    public SendToJSData(String command, Object data) {
        this.command = command;
        this.data = data;
    }
}
