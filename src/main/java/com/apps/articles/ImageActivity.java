package com.apps.articles;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.seltevex.meteomarocarabic.R;

/** An article's picture (extra ARTICLE_IMAGE, its URL) on the whole screen, with its caption (ARTICLE_IMAGE_TEXT). */
public class ImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity);
		// Both extras come from the starting intent; a missing caption gives null text, which a
		// TextView shows as empty.
		Ion.with(this).load(getIntent().getStringExtra("ARTICLE_IMAGE")).intoImageView((ImageView) findViewById(R.id.image));
		((TextView) findViewById(R.id.image_caption)).setText(getIntent().getStringExtra("ARTICLE_IMAGE_TEXT"));
	}
}
