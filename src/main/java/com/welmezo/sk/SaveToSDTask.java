/*
 * Downloads one track from Lists.audio_links on a background thread and writes it under its
 * Lists.audio_save_name into a folder named by R.string.dir_name on external storage, updating a
 * progress bar as bytes arrive. Cancellation goes through the shared static MainActivity.stopDwnld
 * flag, which getFile polls between chunks and onPostExecute clears. On success onPostExecute
 * either reports the save or, when set_ringtone is true, registers the file in MediaStore and
 * makes it the default ringtone, notification or alarm sound according to choice. The outcome
 * passes from the background to the UI thread through the err field, not through the task result.
 */
package com.welmezo.sk;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//Async Task for saving file to phone memory
public class SaveToSDTask extends AsyncTask<Void,String,String> {

    /**
     * Row and position into the Lists tables; the same pair selects the URL, the file name and the
     * MediaStore title.
     */
    private int genre_index,aud_index;
    private Context context;
    ProgressBar mProgress;
    /**
     * Set only by getFile's catch and read in onPostExecute after doInBackground has finished.
     */
    private boolean err=false;
    private boolean set_ringtone=false;
    private TextView tv;
    /**
     * 0 selects ringtone, 1 notification, 2 alarm; any other value saves the file but sets nothing
     * and shows no toast.
     */
    private int choice;
    private ImageButton download;
    public SaveToSDTask(Context context,int genre_index,int aud_index,ProgressBar mProgress,boolean set_ringtone,ImageButton download,int choice){
        this.genre_index=genre_index;
        this.aud_index=aud_index;
        this.context=context;
        this.mProgress=mProgress;
        this.set_ringtone=set_ringtone;
        this.download=download;
        this.choice=choice;

    }
    /**
     * The result is always null; onPostExecute reads err and the cancel flag instead.
     */
    @Override
    protected String doInBackground(Void... arg0) {
        getFile();
        return null;
    }
    @Override
    protected void onPostExecute(String string)
    {
        // Error is checked before cancellation, so a download that failed while being cancelled
        // reports the error.
        if(err)
            Toast.makeText(context, R.string.err_saved, Toast.LENGTH_SHORT).show();
        else if(MainActivity.stopDwnld)
            Toast.makeText(context, context.getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
        else {
            if(set_ringtone){
                switch (choice){
                    case 0:
                        set_ringtone();
                        break;
                    case 1:
                        set_smstone();
                        break;
                    case 2:
                        set_alarmtone();
                        break;
                    default:
                        break;
                }
            }else
                Toast.makeText(context, context.getString(R.string.dwnld_comp) +context.getString(R.string.dir_name), Toast.LENGTH_SHORT).show();

        }
        // Runs on every outcome. Clearing stopDwnld here is what lets the next task start; left
        // set, every later download would stop after its first chunk.
        mProgress.setProgress(0);
        mProgress.setVisibility(View.INVISIBLE);
        download.setImageResource(R.drawable.download_small);
        MainActivity.stopDwnld=false;
        super.onPostExecute(null);
    }
    private void getFile(){
        HttpURLConnection connection=null;
        InputStream input=null;
        OutputStream output=null;
        try{
            // An index into an empty genre row throws here; the catch turns it into err, and since
            // output is still null nothing is deleted.
            URL url=new URL(Lists.audio_links[genre_index][aud_index]);
            connection=(HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // getContentLength returns -1 when the server sends no length. A value of 0 makes the
            // progress division throw, and the catch turns that into err and removes the part.
            int lenghtOfFile=connection.getContentLength();
            // mkdirs returns false when the folder already exists, so its result is not needed.
            File file=new File(Environment.getExternalStorageDirectory() +File.separator +context.getString(R.string.dir_name));
            file.mkdirs();
            // The body is read through url.openStream(), a separate request from connection, which
            // here only supplies the length.
            input=new BufferedInputStream(url.openStream(), 8192);
            // Opens the target for writing, replacing any earlier file of the same name.
            output=new FileOutputStream(Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.dir_name)+File.separator+Lists.audio_save_name[genre_index][aud_index]);
            byte data[]=new byte[1024];
            long total=0;
            int count;
            // Progress is a percentage of the announced length: with 200000 bytes announced and
            // 51200 read, (51200*100)/200000 gives 25. total is a long so total*100 cannot
            // overflow.
            while((count=input.read(data))!=-1){
                // Checked after each read and before the write, so the chunk just read is dropped
                // when cancelled.
                if(MainActivity.stopDwnld)
                    break;
                total+=count;
                mProgress.setProgress((int)((total*100)/lenghtOfFile));
                output.write(data,0,count);
            }
            connection.disconnect();
            output.flush();
            output.close();
            input.close();
            // A cancelled download is removed unless every announced byte had already arrived, so
            // cancelling after the last chunk keeps the file.
            if(MainActivity.stopDwnld && total!=lenghtOfFile){
                File delfile=new File(Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.dir_name)+File.separator+Lists.audio_save_name[genre_index][aud_index]);
                delfile.delete();
            }
        }catch(Exception e){
            Log.e("saving.error", e.toString());
            err=true;
        }finally{
            // A failed read skips the closes above, so they are made here too (a second close does
            // nothing), and the part that was written is removed.
            try{ if(input!=null) input.close(); }catch(Exception e){}
            try{ if(output!=null) output.close(); }catch(Exception e){}
            if(connection!=null)
                connection.disconnect();
            // output is only non-null once the target file was opened, so a failure before that
            // deletes nothing.
            if(err && output!=null)
                new File(Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.dir_name)+File.separator+Lists.audio_save_name[genre_index][aud_index]).delete();
        }
    }
    /**
     * Builds MediaStore values marking the saved file as a ringtone only, removes any existing row
     * with the same DATA path so repeated calls leave one entry, inserts the new row and sets its
     * URI as the default ringtone. Any exception shows the err_ring_set toast instead.
     */
    public void set_ringtone(){
        String path = Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.dir_name);
        String file_name=Lists.audio_save_name[genre_index][aud_index];

        File k = new File(path, file_name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file_name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST,context.getString(R.string.dir_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

//Insert it into the database
        try{
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            // Deletes rows whose DATA column equals this absolute path, with the path placed in
            // double quotes inside the selection.
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
            Uri newUri = context.getContentResolver().insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                    newUri);
            Toast.makeText(context, context.getString(R.string.ring_set_saved) +context.getString(R.string.dir_name), Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Log.e("saving.error", e.toString());
            Toast.makeText(context,context.getString(R.string.err_ring_set), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same steps as set_ringtone, but flags the row as a notification sound and sets
     * TYPE_NOTIFICATION.
     */
    public void set_smstone(){
        String path = Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.dir_name);
        String file_name=Lists.audio_save_name[genre_index][aud_index];

        File k = new File(path, file_name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file_name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST,context.getString(R.string.dir_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

//Insert it into the database
        try{
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
            Uri newUri = context.getContentResolver().insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION,
                    newUri);
            Toast.makeText(context, context.getString(R.string.sms_set_saved) +context.getString(R.string.dir_name), Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Log.e("saving.error", e.toString());
            Toast.makeText(context, context.getString(R.string.err_ring_set), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same steps as set_ringtone, but flags the row as an alarm and sets TYPE_ALARM.
     */
    public void set_alarmtone(){
        String path = Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.dir_name);
        String file_name=Lists.audio_save_name[genre_index][aud_index];
        File k = new File(path, file_name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file_name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST,context.getString(R.string.dir_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

//Insert it into the database
        try{
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
            Uri newUri = context.getContentResolver().insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM,
                    newUri);
            Toast.makeText(context, context.getString(R.string.alarm_set_saved) +context.getString(R.string.dir_name), Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Log.e("saving.error", e.toString());
            Toast.makeText(context, context.getString(R.string.err_ring_set), Toast.LENGTH_SHORT).show();
        }
    }
}
