// Stand-in for the AutoCompleteSearchView widget library, which no registry serves: a one-line
// text field with a search action; submitting it (IME action or Enter) calls onQueryTextSubmit
// and every text change calls onQueryTextChange.
package com.amsen.par.searchview;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class AutoCompleteSearchView extends EditText {

    private SearchView.OnQueryTextListener listener;

    public AutoCompleteSearchView(Context context) {
        super(context);
        init();
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        this.listener = listener;
    }

    private void init() {
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null) {
                    // The Enter key arrives as a down and an up event: submit once, on the
                    // down, and consume both.
                    if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        submit();
                    }
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void submit() {
        if (listener != null) {
            listener.onQueryTextSubmit(getText().toString());
        }
    }
}
