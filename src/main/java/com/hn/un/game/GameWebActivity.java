package com.hn.un.game;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONArray;

/**
 * Shows the game page in a web view and joins it to the activity: the page reports its view
 * changes through onHandleInGame and calls the activity's public static methods by name.
 */
public class GameWebActivity extends Activity {

    private static final String TAG = GameWebActivity.class.getSimpleName();
    /**
     * The name under which the page reaches GameBridge, for example
     * game.onHandleInGame("StartView", true) or game.call("onEventValue", '["level", 3]').
     */
    static final String BRIDGE_NAME = "game";
    private static final String GAME_URL = "file:///android_asset/index.html";

    protected WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The interface is added before loadUrl because a WebView exposes an interface only to
        // pages loaded after it is added.
        mWebView.addJavascriptInterface(new GameBridge(), BRIDGE_NAME);
        setContentView(mWebView);
        mWebView.loadUrl(GAME_URL);
    }

    /**
     * The page shows (active true) or hides one of its views. Subclasses route it to their ads;
     * this base does nothing with it.
     */
    public void onHandleInGame(String viewName, boolean active) {
    }

    /**
     * Hands a reward video's result to the page's onRewarded function.
     */
    public void onRewarded(boolean rewarded) {
        // The boolean becomes a JavaScript literal, for example onRewarded(true).
        // evaluateJavascript must run on the main thread.
        mWebView.evaluateJavascript("onRewarded(" + rewarded + ")", null);
    }

    /**
     * Runs the public static method of this activity's class that has the given name and as many
     * parameters as args holds. args is a JSON array of text, whole numbers and true/false.
     */
    void callByName(String name, String args) {
        try {
            // A null or empty args counts as no arguments, so it matches only a method with no
            // parameters.
            JSONArray values = new JSONArray(TextUtils.isEmpty(args) ? "[]" : args);
            // getMethods lists only public methods, inherited ones too. Overloads with the same
            // parameter count come in no fixed order, and the first match wins.
            for (Method method : getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                        && types.length == values.length()) {
                    Object[] params = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        if (types[i] == int.class) {
                            params[i] = values.getInt(i);
                        } else if (types[i] == boolean.class) {
                            params[i] = values.getBoolean(i);
                        } else {
                            // Any other parameter type receives the text. Where a String does not
                            // fit the type, invoke throws and the catch below logs it.
                            params[i] = values.getString(i);
                        }
                    }
                    // The receiver is null because only static methods match.
                    method.invoke(null, params);
                    return;
                }
            }
            // Nothing is sent back to the page when no method matches.
            Log.w(TAG, "no static method " + name + " with " + values.length() + " arguments");
        } catch (Exception e) {
            // Bad JSON, a value of the wrong kind and an exception from the method itself all end
            // here, silently for the page.
            Log.e(TAG, "call " + name + " failed", e);
        }
    }

    /**
     * The JavaScript interface of the page. The page calls it on a background thread, so each call
     * is passed on to the main thread.
     */
    public class GameBridge {

        @JavascriptInterface
        public void onHandleInGame(final String viewName, final boolean active) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The call is qualified because GameBridge has its own onHandleInGame.
                    // Unqualified, it would call itself.
                    GameWebActivity.this.onHandleInGame(viewName, active);
                }
            });
        }

        @JavascriptInterface
        public void call(final String name, final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // call returns before the method runs, so the page never gets a return value.
                    callByName(name, args);
                }
            });
        }
    }
}
