/*
 * Imports a file passed as the launching intent's data URI, then closes at once. onCreate sets the
 * shared context if none is set, checks permissions, hands the URI to
 * PlaybackSettingUtils.readFromFile2 and shows a toast if the read fails.
 * onRequestPermissionsResult only reports a refused permission and does not retry the import.
 * Static helpers give a fixed default file path, the external storage path and whether storage is
 * mounted. write copies one stream into another and closes both.
 */
package com.cynonex.gsc_assistant.Activitys;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.Utils.GSCLog;
import com.cynonex.gsc_assistant.Utils.GSCUtils;
import com.cynonex.gsc_assistant.Utils.PlaybackSettingUtils;
import com.cynonex.gsc_assistant.View.GSCTitleBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class FileActivity extends AppCompatActivity {
    private final String TAG="FileActivity";
    private Uri filePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GSCTitleBar().getTitleBar(this, getString(R.string.text_menu_import));
        setContentView(R.layout.activity_file);
        //获取intent
        Intent intent=getIntent();
        Uri uri=intent.getData();
        // An intent may carry no data; then there is nothing to import.
        GSCLog.i(TAG, "onCreate: ${intent.data?.path} :: "+(uri == null ? null : uri.getPath()));

        filePath=uri;
        // Opened from another app while the app is not running, no screen has set the context
        // the import uses.
        if (GSCUtils.getmContext() == null) {
            GSCUtils.setmContext(this);
        }
        // If checkNeedPermissions returns false, nothing is imported and the activity still
        // finishes below.
        if(GSCUtils.checkNeedPermissions(this)){

            // No data or an empty path is skipped without a message; only a failed read shows the
            // toast.
            if(filePath != null && filePath.getPath().length()>0){
                boolean success=PlaybackSettingUtils.readFromFile2(filePath);
                if(!success){
                    Toast.makeText(this,"can not read this file!",Toast.LENGTH_SHORT).show();
                }

            }

        }
        // Reached in every case (import done, failed, skipped or lacking permission), so the
        // activity never stays open.
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Any denied entry clears isAllGranted and stops the scan,
        // and an empty grantResults leaves it true.
        if (requestCode == 1) {
            boolean isAllGranted = true;
            for(int grant:grantResults){
                GSCLog.i(TAG,"onRequestPermissionsResult grant:"+grant);
                if(grant!= PackageManager.PERMISSION_GRANTED) {
                    isAllGranted=false;
                    break;
                }
            }
            GSCLog.i(TAG,"onRequestPermissionsResult isAllGranted:"+isAllGranted);
            if(!isAllGranted){

                Toast.makeText(this, "导入文件需要文件读取权限请先同意打开权限，否则无法导入！ ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static String getDefaultFilePath(){
        File defaultFile = new File("/storage/emulated/0/110_001.txt");
        // Returns the absolute path only when that fixed file exists; otherwise it returns the
        // fallback text.
        return defaultFile.exists()?defaultFile.getAbsolutePath():"不适用";
    }

    public static String getSdCardPath(){
        // Uses the same fallback text when external storage is not mounted.
        return isSdCardExist()?Environment.getExternalStorageDirectory().getAbsolutePath():"不适用";
    }

    /**
     * 判断SDCard是否存在
     */
    public static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void write(InputStream inputStream, OutputStream outputStream) {
        // ByteBuffer wraps a single array that is reused for every read.
        ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 1024);
        // This outer loop runs only once: the return at its end follows the flush-and-close step
        // on both the success path and the error path.
        while (true) {
            try {
                while (true) {
                    // Each read fills at most 1 MiB of the shared array, and only bytesRead bytes
                    // are written. A 2.5 MiB input therefore takes at least three writes before
                    // read returns -1.
                    int bytesRead = inputStream.read(byteBuffer.array());
                    if (bytesRead < 0) {
                        break;
                    }
                    outputStream.write(byteBuffer.array(), 0, bytesRead);
                }
            } catch (IOException e) {
                // A failed read or write ends the copy; the streams are still closed below.
                e.printStackTrace();
            }
            try {
                outputStream.flush();
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
    }
}
