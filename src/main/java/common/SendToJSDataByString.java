package common;

/**
 * A file's name and text sent to JS; Gson writes it as {"fileName","content"}.
 */
public class SendToJSDataByString {
    public String fileName;
    public String content;

    public SendToJSDataByString(String fileName, String content) {
        this.fileName = fileName;
        this.content = content;
    }
}
