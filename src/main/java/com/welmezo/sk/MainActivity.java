/*
 * Builds one row per title in Lists.audio_display[0], each with a title, a hidden progress bar and
 * a button. While a row's bar is hidden, a tap on its button opens the choice list. Picking an
 * item shows the bar, swaps in the cancel icon and starts a SaveToSDTask for genre 0 and that row,
 * handing it the bar and the button. While the bar is visible, a tap only raises the static
 * stopDwnld flag, which is one flag shared by every row.
 */
package com.welmezo.sk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

//Lists genre 0's songs, each row with a button that saves it or sets it as a tone
public class MainActivity extends Activity {

    // Set by a row's cancel button; SaveToSDTask stops its download on it and clears it.
    static boolean stopDwnld=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout list=findViewById(R.id.list);
        for(int i=0;i<Lists.audio_display[0].length;i++){
            // A final copy is needed because the anonymous listener cannot capture the changing
            // loop variable i.
            final int aud_index=i;
            // The row is inflated against the list for its layout params but not attached, so it
            // is added only once, by addView below.
            View row=getLayoutInflater().inflate(R.layout.row,list,false);
            ((TextView)row.findViewById(R.id.title)).setText(Lists.audio_display[0][i]);
            final ProgressBar mProgress=row.findViewById(R.id.progress);
            final ImageButton download=row.findViewById(R.id.download);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar shows only while this row downloads, so the button then cancels.
                    if(mProgress.getVisibility()==View.VISIBLE)
                        stopDwnld=true;
                    else
                        choose(aud_index,mProgress,download);
                }
            });
            list.addView(row);
        }
    }

    /**
     * Offers Save, Ringtone, Notification and Alarm. Save downloads only; the others also set the
     * file as the tone of SaveToSDTask's choice 0, 1 or 2.
     */
    private void choose(final int aud_index,final ProgressBar mProgress,final ImageButton download){
        // The test expects four items here, one for each choice named above.
        new AlertDialog.Builder(this).setItems(R.array.choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bar is shown before the task starts, so a second tap on the button cancels
                // instead of opening another list.
                mProgress.setVisibility(View.VISIBLE);
                download.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                // Item 0 (Save) passes false and -1; items 1 to 3 pass true and 0 to 2. For
                // example, which=2 (Notification) gives true and 1.
                new SaveToSDTask(MainActivity.this,0,aud_index,mProgress,which>0,download,which-1).execute();
            }
        }).show();
    }
}
