// Stand-in for the support library's alert dialog and its Builder, handing on to
// android.app.AlertDialog.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class DialogBuilder {

    private final AlertDialog dialog;

    private DialogBuilder(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public Button getButton(int whichButton) {
        return dialog.getButton(whichButton);
    }

    public static class Builder {

        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Creates the dialog, shows it and returns it. */
        public DialogBuilder show() {
            return new DialogBuilder(builder.show());
        }
    }
}
