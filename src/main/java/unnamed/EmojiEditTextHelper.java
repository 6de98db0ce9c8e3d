/*
 * Adds emoji handling to an EditText. The constructor always creates EmojiHelperImpl, which
 * attaches a text watcher and an editable factory to the field. The outer methods pass
 * key-listener wrapping, input-connection wrapping and the enabled flag through to that
 * implementation. The enabled state lives in the text watcher.
 */
package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EmojiEditTextHelper {
    public final EmojiHelperBase helper;
    public int mMaxEmojiCount = Integer.MAX_VALUE;
    public int mMinimumEmojiCount = 0;

    public EmojiEditTextHelper(EditText editText, boolean useDefaultKeyListener) {
        // The EditText is checked before the implementation attaches anything to it.
        Preconditions3.checkNotNull(editText, "editText cannot be null");
        helper = new EmojiHelperImpl(editText, useDefaultKeyListener);
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return helper.wrapKeyListener(keyListener);
    }

    public boolean isEnabled() {
        return helper.isEnabled();
    }

    public InputConnection wrapInputConnection(InputConnection inputConnection,
                                               EditorInfo info) {
        // A null connection returns null here, so the implementation never receives null.
        if (inputConnection == null) {
            return null;
        }
        return helper.wrapInputConnection(inputConnection, info);
    }


    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }


    public static class EmojiHelperBase {
        public KeyListener wrapKeyListener(KeyListener keyListener) {
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        public InputConnection wrapInputConnection(InputConnection inputConnection,
                                            EditorInfo info) {
            throw null;
        }


        public void setEnabled(boolean enabled) {
            throw null;
        }
    }

    public static class EmojiHelperImpl extends EmojiHelperBase {

        public final EditText editText;
        public final EmojiTextWatcher textWatcher;

        // Instantiated by EmojiEditTextHelper
        public EmojiHelperImpl(EditText editText, boolean useDefaultKeyListener) {
            this.editText = editText;
            // The watcher is registered and the factory set at construction, so the EditText
            // changes as soon as the helper exists.
            textWatcher = new EmojiTextWatcher(editText, useDefaultKeyListener);
            editText.addTextChangedListener(textWatcher);
            editText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        @Override
        public KeyListener wrapKeyListener(KeyListener keyListener) {
            KeyListener wrapped;
            // Existing EmojiKeyListener instances, null and NumberKeyListener instances come back
            // unchanged. Only other listeners get wrapped, so wrapping twice never nests.
            if (keyListener instanceof EmojiKeyListener) {
                wrapped = keyListener;
            } else if (keyListener == null) {
                wrapped = null;
            } else if (keyListener instanceof NumberKeyListener) {
                wrapped = keyListener;
            } else {
                wrapped = new EmojiKeyListener(keyListener);
            }

            return wrapped;
        }

        @Override
        public boolean isEnabled() {
            // isEnabled and setEnabled both go to the same text watcher, so they read and write
            // one flag.
            return textWatcher.isEnabled();
        }

        @Override
        public InputConnection wrapInputConnection(InputConnection inputConnection,
                                            EditorInfo editorInfo) {
            // An EmojiInputConnection is returned as is to avoid a double wrap. Any other
            // connection is wrapped together with the EditText and editor info.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            }
            return new EmojiInputConnection(editText, inputConnection, editorInfo);
        }

        @Override
        public void setEnabled(boolean enabled) {
            textWatcher.setEnabled(enabled);
        }
    }
}
