// Stand-in for Flutter's MethodChannel (io.flutter.plugin.common, outside code): invokeMethod encodes
// the call as JSON {"method", "args"} (Flutter's JSON method codec form) and sends it on the messenger;
// setMethodCallHandler has the messenger hand Dart's calls on this channel to the handler.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        try {
            JSONObject call = new JSONObject();
            call.put("method", method);
            call.put("args", arguments == null ? JSONObject.NULL : JSONObject.wrap(arguments));
            messenger.send(name, ByteBuffer.wrap(call.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
