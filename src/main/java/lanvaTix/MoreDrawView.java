/*
 * Builds a menu from an inflated layout: it applies one font to nine labels, tags five row
 * containers with fixed strings and registers this view as their click listener. onClick matches
 * the tag and runs the matching action. Most actions hand off through an Intent to another app or
 * activity: sharing text, composing a support email that includes the signed-in user's address,
 * opening a social profile page, or opening the about screen. Sign-out first asks for
 * confirmation, then blanks stored login preferences, clears the static user state in MainActivity
 * and starts MainActivity again.
 */
package lanvaTix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotor.AboutUsActivity;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

public class MoreDrawView extends RelativeLayout implements View.OnClickListener
{
	public MoreDrawView(Context context) 
	{
		super(context);
		setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 
			    0, 9.25f ) );
		
		Typeface tf = Typeface.createFromAsset( context.getAssets(), "helvetica_neue_ltpro_ltcn.otf" );
		
		LayoutInflater inflater = LayoutInflater.from( context );
		// Inflated without a root, so the XML root's layout params are dropped; rlp below sets
		// match-parent explicitly.
		View moreScreenRel = inflater.inflate( R.layout.more_screen_layout, 
				null, false );
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams
				( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		
		moreScreenRel.setLayoutParams( rlp );
		
		TextView generalTV = ( TextView )moreScreenRel.findViewById( R.id.moreScreenGeneralTV );
		TextView tellFriendTV = ( TextView )moreScreenRel.findViewById( R.id.moreScreenTellFriendTV );
		TextView helpTV = ( TextView )moreScreenRel.findViewById( R.id.moreScreenHelpTV );
		TextView connectUsTV = ( TextView )moreScreenRel.findViewById( R.id.moreScreenConnectUsTV );
		TextView twitterTV = ( TextView )moreScreenRel.findViewById( R.id.moreScreenFollowTwitterTV );
		TextView aboutTV = ( TextView )moreScreenRel.findViewById( R.id.moreScreenAboutTV );
		TextView aboutGTBTV = ( TextView )moreScreenRel.findViewById( R.id.moreScreenAboutGTBTV );
		TextView userTV = ( TextView )moreScreenRel.findViewById( R.id.moreScreenUserTV );
		TextView signoutTV = ( TextView )moreScreenRel.findViewById( R.id.moreScreenSignOutTV );
		
		generalTV.setTypeface( tf );
		tellFriendTV.setTypeface( tf );
		helpTV.setTypeface( tf );
		connectUsTV.setTypeface( tf );
		twitterTV.setTypeface( tf );
		aboutTV.setTypeface( tf );
		aboutGTBTV.setTypeface( tf );
		userTV.setTypeface( tf );
		signoutTV.setTypeface( tf );
		
		
		// Each tag must equal a string tested in onClick, since the tag is the only link between a
		// row and its action.
		LinearLayout tellFriendLL = ( LinearLayout )moreScreenRel.findViewById( R.id.moreScreenTellFriendLL );		
		tellFriendLL.setTag( "TellFriend" );
		LinearLayout helpLL = ( LinearLayout )moreScreenRel.findViewById( R.id.moreScreenHelpLL );
		helpLL.setTag( "Help" );
		LinearLayout twitterLL = ( LinearLayout )moreScreenRel.findViewById( R.id.moreScreenFollowTwitterLL );
		twitterLL.setTag( "Twitter" );
		LinearLayout aboutLL = ( LinearLayout )moreScreenRel.findViewById( R.id.moreScreenAboutGTBLL );
		aboutLL.setTag( "About" );
		LinearLayout signoutLL = ( LinearLayout )moreScreenRel.findViewById( R.id.moreScreenSignOutLL );
		signoutLL.setTag( "Signout" );
		
		tellFriendLL.setOnClickListener( this );
		helpLL.setOnClickListener( this );
		twitterLL.setOnClickListener( this );
		aboutLL.setOnClickListener( this );
		signoutLL.setOnClickListener( this );
		
		addView( moreScreenRel );
		invalidate();
	}
	
	private void executeTellFriend()
	{
		// A plain-text send wrapped in a chooser, so the user picks the app each time.
		Intent sharingIntent = new Intent( Intent.ACTION_SEND );
		sharingIntent.setType( "text/plain" );
		
		String shareBody = "Here is the share content body";
		sharingIntent.putExtra( Intent.EXTRA_SUBJECT, "Subject Here" );
		sharingIntent.putExtra( android.content.Intent.EXTRA_TEXT, shareBody );
		getContext().startActivity( Intent.createChooser( sharingIntent, "Share via" ) );
	}
	/*
	 * help user section:
	 * open a mail client with the support address predefined,
	 * including the user's registered email
	 */
	private void executeHelp()
	{	
		// getUserEmail yields "Unknown" when nobody is signed in.
		String mailBodyStr = "My registered email is :\n" + getUserEmail() +
							"\n\nSend from android device";
		
		// ACTION_SENDTO with a mailto Uri limits the offered handlers to email apps.
		Intent emailIntent = new Intent( Intent.ACTION_SENDTO,
				Uri.fromParts( "mailto", "support@helpdesk.example", null ) );
		
		emailIntent.putExtra( Intent.EXTRA_SUBJECT, "EXTRA_SUBJECT" );
		emailIntent.putExtra( Intent.EXTRA_TEXT, mailBodyStr );
		getContext().startActivity( Intent.createChooser( emailIntent, "Send email..." ) );
	}
	
	
	private void executeFollowTwitter()
	{
		Intent twitterIntent = new Intent( Intent.ACTION_VIEW );
		twitterIntent.setData( Uri.parse( "https://twitter.com/ExampleAccount" ));
		getContext().startActivity( twitterIntent );
	}
	
	private void executeAboutGTB()
	{
		// An explicit intent to an in-app activity, unlike the other actions, which go to outside
		// apps.
		Intent aboutGTIntent = new Intent( getContext(), AboutUsActivity.class );
		getContext().startActivity( aboutGTIntent );
	}
	
	private void executeSignOut()
	{		
		/*
		 * before logout let user confirm his/her choice!
		 */
		signoutConfirmPopUp();
	}
	
	@Override
	public void onClick( View v )
	{
		// Only the five tagged rows use this listener, so vTag is never null here; an untagged
		// view given this listener would throw on equals. An unknown tag does nothing.
		String vTag = ( String )v.getTag();
		
		if ( vTag.equals( "TellFriend" ))
		{
			executeTellFriend();
		}
		else if ( vTag.equals( "Help" ))
		{
			executeHelp();
		}
		else if ( vTag.equals( "Twitter" ))
		{
			executeFollowTwitter();
		}
		else if ( vTag.equals( "About" ))
		{
			executeAboutGTB();
		}
		else if ( vTag.equals( "Signout" ))
		{
			executeSignOut();
		}		
	}
	
	private String getUserEmail()
	{
		// Relies on MainActivity.USER being non-null whenever IS_USER_SIGNED_IN is true.
		return ( MainActivity.IS_USER_SIGNED_IN ) ?
				( MainActivity.USER.getEmail()) : "Unknown";
		
	}
	
	private void signOutAction() {
		// Set last login preferences to blank
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getContext() );

		SharedPreferences.Editor edit = prefs.edit();

		// Only keys that already exist are overwritten with empty strings; absent keys are not
		// created.
		if (prefs.contains("TEMP_TOKEN")) {
			edit.putString("TEMP_TOKEN", "");
		}
		if (prefs.contains("IS_FACEBOOK_USER_BOOL_STR")) {
			edit.putString("IS_FACEBOOK_USER_BOOL_STR", "");
		}
		if (prefs.contains("SERVER_USERNAME")) {
			edit.putString("SERVER_USERNAME", "");
		}
		if (prefs.contains("FACEBOOK_USER_ID")) {
			edit.putString("FACEBOOK_USER_ID", "");
		}
		if (prefs.contains("USER_EMAIL")) {
			edit.putString("USER_EMAIL", "");
		}

		if (prefs.contains("USER_DISPLAY_NAME")) {
			edit.putString("USER_DISPLAY_NAME", "");
		}

		// commit writes synchronously, so the blanked values are stored before MainActivity is
		// started below.
		edit.commit();

		MainActivity.IS_USER_SIGNED_IN = false;
		// With USER null and the flag false, getUserEmail returns "Unknown" from here on.
		MainActivity.USER = null;
		MainActivity.IS_USER_SIGNED_IN = false;

		Intent singOutintent = new Intent(getContext(), MainActivity.class);
		getContext().startActivity(singOutintent);

	}
	/*
	 * before logout ask for confirmation!
	 */
	private void signoutConfirmPopUp()
	{
		// The positive button runs signOutAction; the negative one has no listener, so it only
		// closes the dialog.
		new AlertDialog.Builder( getContext() )
	    .setTitle( "Sign out")
	    .setMessage( "Do you really want to sign out from Get The Bet?" )
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

	        public void onClick(DialogInterface dialog, int whichButton) {
	        	signOutAction();
	        }})
	     .setNegativeButton(android.R.string.no, null).show();
	}
}
