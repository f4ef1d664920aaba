/*
 * Builds a rounded rectangle of a fixed pixel size that holds two icons: a delete icon pinned to
 * the right edge and a rearrange icon pinned to the left, each centred vertically in its own
 * RelativeLayout. The constructor order matters, because loadBitmaps creates the two ImageViews
 * that createIconLayouts then wraps, and both wrappers must exist before they are added. Each icon
 * starts with its neutral bitmap, and state starts at 0.
 */
package renmevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvotor.R;

@SuppressLint("NewApi")
public class ScrollOperation extends RelativeLayout
{
	private Bitmap deleteImage_neutral, deleteImage_active;
	private Bitmap rearrangeImage_neutral, rearrangeImage_active;
	
	private ImageView deleteIcon, rearrangeIcon;
	
	private int elementWidth,elementHeight;
	
	RelativeLayout deleteIconRL;
	RelativeLayout rearrangeIconRL;
	
	GradientDrawable gd;
	
	private int state; //0 for neutral state
	
	public ScrollOperation(Context context,int width,int height) 
	{
		super(context);
		
		elementWidth = width;
		elementHeight = height;
		
		adjustScrollOpLayoutParams();
		
		adjustBackgroundDrawable();
		loadBitmaps(context);
		createIconLayouts(context);
		
		addView(deleteIconRL);
		addView(rearrangeIconRL);
		
		state = 0;
	}

	private void adjustScrollOpLayoutParams()
	{
		// Width and height are the pixel sizes passed to the constructor, used as given.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(elementWidth, elementHeight);
		setLayoutParams(lp);
		setGravity(Gravity.CENTER);
	
	}
	
	private void adjustBackgroundDrawable()
	{
		    gd = new GradientDrawable();
		    // The eight values are the x and y radii of the four corners in turn, so every corner
		    // is rounded by 15 px.
		    gd.setCornerRadii(new float[] { 15,15,15,15,15,15,15,15 });
		    // setBackground needs a newer API level than setBackgroundDrawable; the class-wide
		    // NewApi suppression covers this call.
		    setBackground(gd);
	}
	
	private void loadBitmaps(Context context)
	{
		// Both active and neutral bitmaps are decoded here; only the neutral ones are placed in
		// the icons.
		deleteImage_active = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_icons_swipe_trush_bin_cyan);
		deleteImage_neutral = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_icons_swipe_trush_bin_white);
		
		rearrangeImage_active = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_icons_swipe_arrange_view_cyan);
		rearrangeImage_neutral = BitmapFactory.decodeResource(getResources(), R.drawable.synasourse_icons_swipe_arrange_view_white);
		
		
		deleteIcon = new ImageView(context);
		deleteIcon.setImageBitmap(deleteImage_neutral);
		
		rearrangeIcon = new ImageView(context);
		rearrangeIcon.setImageBitmap(rearrangeImage_neutral);
	}
	
	private void createIconLayouts(Context context)
	{
		deleteIconRL = new RelativeLayout(context);
		RelativeLayout.LayoutParams deleteIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		deleteIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteIconRL.setGravity(Gravity.CENTER_VERTICAL);
		deleteIconRL.addView(deleteIcon);
		deleteIconRL.setLayoutParams(deleteIconParams);
		
		rearrangeIconRL = new RelativeLayout(context);
		RelativeLayout.LayoutParams rearrangeIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rearrangeIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rearrangeIconRL.setGravity(Gravity.CENTER_VERTICAL);
		rearrangeIconRL.addView(rearrangeIcon);
		rearrangeIconRL.setLayoutParams(rearrangeIconParams);
	}
	
	
	
}
