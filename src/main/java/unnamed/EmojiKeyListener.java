/*
 * Wraps another KeyListener so that key-down events go first to an EmojiKeyHandler, which
 * delegates to c.i. The wrapped listener sees the event only when that call returns false. Every
 * other KeyListener method passes straight through to the wrapped listener, so input type and
 * meta-key handling are unchanged.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class EmojiKeyListener implements KeyListener {
    public final EmojiKeyHandler handler;
    public final KeyListener keyListener;

    public EmojiKeyListener(KeyListener keyListener2) {
        this(keyListener2, new EmojiKeyHandler());
    }

    /**
     * Lets a caller supply its own handler; the one-argument constructor creates a default
     * EmojiKeyHandler.
     */
    public EmojiKeyListener(KeyListener keyListener2, EmojiKeyHandler handler2) {
        this.keyListener = keyListener2;
        this.handler = handler2;
    }

    @Override // android.text.method.KeyListener
    public void clearMetaKeyState(View view, Editable content, int states) {
        this.keyListener.clearMetaKeyState(view, content, states);
    }

    @Override // android.text.method.KeyListener
    public int getInputType() {
        return this.keyListener.getInputType();
    }

    @Override // android.text.method.KeyListener
    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        // The short-circuit || means that when the handler consumes the key, the wrapped
        // listener's onKeyDown is never called, so one key press is not handled twice.
        return this.handler.handleKey(content, keyCode, event) || this.keyListener.onKeyDown(view, content, keyCode, event);
    }

    @Override // android.text.method.KeyListener
    public boolean onKeyOther(View view, Editable content, KeyEvent event) {
        return this.keyListener.onKeyOther(view, content, event);
    }

    @Override // android.text.method.KeyListener
    public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
        return this.keyListener.onKeyUp(view, content, keyCode, event);
    }

    public static class EmojiKeyHandler {
        public EmojiKeyHandler() {
        }

        public boolean handleKey(Editable content, int keyCode, KeyEvent event) {
            return androidx.emoji2.text.c.i(content, keyCode, event);
        }
    }
}
