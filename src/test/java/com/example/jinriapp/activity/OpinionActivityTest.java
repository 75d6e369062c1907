/*
 * Drives the opinion screen under Robolectric in two steps: a submit with the opinion field empty
 * only shows a toast and starts nothing. Once the opinion, phone and email are filled, a submit
 * starts an activity whose EXTRA_INTENT is an ACTION_SEND carrying the subject and all three
 * values, and the screen finishes.
 */
package com.example.jinriapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.jinriapp.R;
import com.example.jinriapp.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

	@Test
	public void emptyOpinionIsRefusedAndAFilledOneGoesToTheMailApp() {
		StandIn.resetDatabases();
		OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
		// The first tap comes before any text is set, so the opinion field is still empty.
		activity.findViewById(R.id.opinion_btntj).performClick();
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		((EditText) activity.findViewById(R.id.opinion_etopinion)).setText("希望增加往返查询");
		((EditText) activity.findViewById(R.id.opinion_etphone)).setText("13800138000");
		((EditText) activity.findViewById(R.id.opinion_etemail)).setText("a@b.cn");
		activity.findViewById(R.id.opinion_btntj).performClick();
		// The started intent is the outer one, and the mail intent rides inside it under
		// EXTRA_INTENT, the way Intent.createChooser wraps its target.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("意见反馈", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The body is the failure message, so a miss shows the whole text that was sent.
		assertTrue(text, text.contains("希望增加往返查询") && text.contains("13800138000") && text.contains("a@b.cn"));
		assertTrue(activity.isFinishing());
	}
}
