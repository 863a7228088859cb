/*
 * Hosts a file-picking screen and hands the chosen path back to the activity that started it.
 * onCreate sets the layout and a white, light-mode status bar. It then configures a FileSelector
 * on the layout for single selection with a filter, and calls setup. When the listener fires with
 * a non-empty list, a fixed sentinel first entry closes the screen with no result. Otherwise the
 * names go back under the "path" extra with RESULT_OK.
 */
package com.talrolia.intelligenceportal.view.filechoose;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.view.filechoose.helper.FileSelector;
import com.talrolia.intelligenceportal.view.filechoose.provide.filter.FileFilterProvide;
import com.talrolia.intelligenceportal.view.filechoose.util.FileSelectorUtils;
import com.talrolia.intelligenceportal.view.filechoose.widget.FileSelectorLayout;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;

public class FileChooseViewActivity extends AppCompatActivity {


    private FileSelectorLayout fileSelectorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo3);

        // Dark status bar icons over the white bar are requested through both the platform flag
        // and the MyStatusBarUtil helpers.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MyStatusBarUtil.setColor(this, Color.parseColor("#ffffff"),0);
        MyStatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
        MyStatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true);

        FileFilterProvide fileFilterProvide = new FileFilterProvide(null, false, 0L);

        fileSelectorLayout = findViewById(R.id.file_select_layout);

        FileSelector fileSelector = FileSelector.with(fileSelectorLayout)
                .setMultiSelectionModel(false)
                .setMultiModelMaxSize(3)
                .setFileFilter(fileFilterProvide)
                .listen(new FileSelector.OnFileSelectListener() {
                    @Override
                    public void onSelected(ArrayList<String> fileNames) {

                        // An empty list returns without finishing, so the screen stays open and no
                        // result is set.
                        if (FileSelectorUtils.isEmpty(fileNames)) {
                            return;
                        }

                        int size = fileNames.size();

                        StringBuffer stringBuffer = new StringBuffer();

                        // This exact string as the first entry closes the screen without calling
                        // setResult.
                        if (size > 0 && "/已经到根目录了_MYJN".equals(fileNames.get(0))) {
                            finish();
                            return;
                        }

                        // Entries are joined with no separator, so ["/a", "/b"] becomes "/a/b".
                        for (int i = 0; i < size; i++) {
                            stringBuffer.append(fileNames.get(i));
                        }

                        Intent intent = new Intent();
                        intent.putExtra("path", stringBuffer.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

        // setup is called only after the whole builder chain, including the listener, has been
        // set.
        fileSelector.setup();

        //多文件并没有开启


    }
}
