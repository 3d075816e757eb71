/*
 * Screen between the crop and sticker steps. It shows ActionFlags.bitmap and, on Next, puts that
 * reference into the static editBitmap for the later screens. The position extra received here is
 * passed on as positionsave.
 */
package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.MelleZo.JanuaryPhotoEditor_26.R;

import java.util.ArrayList;

import model.Item;
import t1.ActionFlags;

/**
 * Shows the cropped picture; Next hands it on to the sticker screen.
 */
public class EDITOR_P_Edit_Activity extends AppCompatActivity {
    /**
     * The picture handed on by Next, read by the sticker and text screens.
     */
    public static Bitmap editBitmap;
    /**
     * Backend items of the current list; the filter's mode-103 request reads the one at its
     * position.
     */
    public static ArrayList<Item> itemList = new ArrayList<>();

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_p_activity_edit);
        // Defaults to 0 when the launching intent has no position extra.
        position = getIntent().getIntExtra("position", 0);

        ImageView image = findViewById(R.id.edit_image);
        image.setImageBitmap(ActionFlags.bitmap);

        findViewById(R.id.edit_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This assigns a reference and makes no pixel copy, so both statics point to the
                // same Bitmap and a change made through one shows in the other.
                editBitmap = ActionFlags.bitmap;
                Intent intent = new Intent(EDITOR_P_Edit_Activity.this, EDITOR_P_Sticker_text_activity.class);
                intent.putExtra("positionsave", position);
                startActivity(intent);
            }
        });
    }
}
