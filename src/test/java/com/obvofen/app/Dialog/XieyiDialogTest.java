/*
 * Robolectric tests for XieyiDialog. Each test shows the dialog on a fresh activity with a
 * listener that records every callback as text in reported, then acts on the dialog's views and
 * compares the entries in order. One test checks the protocol sentence and its two links, whose
 * clicks report a title and an address; the other checks that each button closes the dialog and
 * reports its own view id.
 */
package com.obvofen.app.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.obvofen.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XieyiDialogTest {
    /**
     * Both callbacks append here, so the list order is the order in which the dialog fired them,
     * which the assertions rely on.
     */
    private final List<String> reported = new ArrayList<>();
    private XieyiDialog dialog;

    @Before
    public void showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new XieyiDialog(activity);
        dialog.setXieyiDialogListener(new XieyiDialog.XieyiDialogListener() {
            @Override
            public void optionClick(int id) {
                reported.add("option " + id);
            }

            @Override
            public void visitUrl(String title, String url) {
                reported.add(title + " " + url);
            }
        });
        dialog.show();
    }

    @Test
    public void protocolLineLinksReportTheirTitleAndAddress() {
        TextView protocol = dialog.findViewById(R.id.tv_protocol);
        assertEquals("您可以阅读完整的《服务协议》和《隐私政策》来了解详情。", protocol.getText().toString());

        Spanned text = (Spanned) protocol.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected, one for each bracketed title in the sentence.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // Clicking every span in turn fills reported; the assertions expect the service
            // agreement entry first and the privacy policy entry second.
            link.onClick(protocol);
        }
        assertEquals("服务协议 http://203.0.113.10:7766/#/agreement?type=1", reported.get(0));
        assertEquals("隐私政策 http://203.0.113.10:7766/#/agreement?type=2", reported.get(1));
    }

    @Test
    public void eachButtonDismissesAndReportsItsId() {
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());

        // The first click dismissed the dialog, so it is shown again before the second button is
        // clicked.
        dialog.show();
        dialog.findViewById(R.id.negative).performClick();
        assertFalse(dialog.isShowing());
        // Each button reports its own view id, positive first and then negative.
        assertEquals("option " + R.id.positive, reported.get(0));
        assertEquals("option " + R.id.negative, reported.get(1));
    }
}
