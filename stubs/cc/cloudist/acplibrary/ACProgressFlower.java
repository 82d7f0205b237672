/*
 * Stand-in for the ACProgressFlower library, which no registry here serves: a Dialog with a
 * spinning progress indicator in the theme colour and the text in the fade colour. direction is
 * taken and not used.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog
{
	private ACProgressFlower(Builder builder)
	{
		super(builder.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(builder.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(48, 48, 48, 48);
		layout.setBackgroundColor(Color.BLACK);
		ProgressBar spinner = new ProgressBar(builder.context);
		spinner.setIndeterminateTintList(ColorStateList.valueOf(builder.themeColor));
		layout.addView(spinner);
		TextView text = new TextView(builder.context);
		text.setText(builder.text);
		text.setTextColor(builder.fadeColor);
		layout.addView(text);
		setContentView(layout);
	}

	public static class Builder
	{
		private final Context context;
		private int themeColor = Color.WHITE;
		private int fadeColor = Color.WHITE;
		private String text;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder direction(int direction)
		{
			return this;
		}

		public Builder themeColor(int themeColor)
		{
			this.themeColor = themeColor;
			return this;
		}

		public Builder text(String text)
		{
			this.text = text;
			return this;
		}

		public Builder fadeColor(int fadeColor)
		{
			this.fadeColor = fadeColor;
			return this;
		}

		public ACProgressFlower build()
		{
			return new ACProgressFlower(this);
		}
	}
}
