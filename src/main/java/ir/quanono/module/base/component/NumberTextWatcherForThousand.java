/*
 * A TextWatcher that rewrites an EditText's text as the user types, putting a comma before every
 * group of three digits in the integer part and keeping whatever follows the first dot.
 * afterTextChanged detaches the watcher and fixes a leading "." or "0". It then strips old commas,
 * reformats through getDecimalFormattedString, moves the cursor to the end and re-attaches itself.
 * trimCommaOfString turns formatted text back into plain digits.
 */
package ir.quanono.module.base.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

public class NumberTextWatcherForThousand implements TextWatcher {
    EditText editText;

    public NumberTextWatcherForThousand(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Detached first because every setText below fires the watchers again; without this,
            // afterTextChanged would run again on its own edits.
            editText.removeTextChangedListener(this);
            String value = editText.getText().toString();


            if (value != null && !value.equals("")) {

                // Text starting with a dot is replaced outright by "0.", so the text read again on
                // the next step is that, not the typed value.
                if (value.startsWith(".")) {
                    editText.setText("0.");
                }
                // A leading zero not followed by a dot clears the field. The empty text then goes
                // to getDecimalFormattedString, where charAt on an empty string throws, and the
                // catch below re-attaches the watcher.
                if (value.startsWith("0") && !value.startsWith("0.")) {
                    editText.setText("");

                }

                String unformatted = editText.getText().toString().replaceAll(",", "");
                if (!value.equals(""))
                    editText.setText(getDecimalFormattedString(unformatted));
                // Added commas change the length, so the cursor is put back at the end of the new
                // text.
                editText.setSelection(editText.getText().toString().length());
            }
            editText.addTextChangedListener(this);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Re-attached on failure too, so later keystrokes are still formatted.
            editText.addTextChangedListener(this);

        }

    }

    /**
     * Example: "1234567.89" splits into "1234567" and "89". The digits are walked right to left,
     * with a comma put in front before every fourth one, giving "1,234,567"; then ".89" is
     * appended. Tokens after the second dot are dropped.
     */
    public static String getDecimalFormattedString(String value) {
        StringTokenizer tokenizer = new StringTokenizer(value, ".");
        String integerPart = "";
        String fractionPart = "";
        if (tokenizer.countTokens() > 1) {
            integerPart = tokenizer.nextToken();
            fractionPart = tokenizer.nextToken();
        } else integerPart = value;
        String formatted = "";
        int i = 0;
        int j = integerPart.length() - 1;
        // StringTokenizer gives one token for "12.", so integerPart keeps the trailing dot; it is
        // skipped here and kept as the suffix, giving "12.".
        if (integerPart.charAt(integerPart.length() - 1) == '.') {
            j--;
            formatted = ".";
        }
        for (int k = j; ; k--) {
            if (k < 0) {
                if (fractionPart.length() > 0)
                    formatted = formatted + "." + fractionPart;
                return formatted;
            }
            // i counts the digits emitted since the last comma; at 3 a comma is prepended and the
            // count restarts.
            if (i == 3) {
                formatted = "," + formatted;
                i = 0;
            }
            formatted = integerPart.charAt(k) + formatted;
            i++;
        }
    }

    public static String trimCommaOfString(String string) {
        if (string.contains(",")) {
            return string.replace(",", "");
        } else {
            return string;
        }
    }
}
