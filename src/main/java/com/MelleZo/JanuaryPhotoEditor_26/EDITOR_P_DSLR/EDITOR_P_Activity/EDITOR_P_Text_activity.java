/*
 * Lets the user type a piece of text, style it, place it as a movable sticker over a base image,
 * and hand back a snapshot of the result. onCreate shows the base image, wires the views through
 * initViews and setupTabListeners, and fills the horizontal pickers whose taps restyle the one
 * EditText. The Done button snapshots that EditText, trims away its transparent margins and adds
 * the bitmap to the sticker view as a DrawableSticker. Next locks the sticker view, captures the
 * whole frame the same way, stores it in the static stickerBitmap and finishes. Two static
 * ActionFlags values steer the flow: saveFlag decides where the base image comes from and whether
 * Next acts, and textFlag records that the blank background entry was picked.
 */
package com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_DSLR.EDITOR_P_Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MelleZo.JanuaryPhotoEditor_26.R;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdConfig;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_ADMODULE_Controller.AdManager;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_CatStickerActivity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Edit_Activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_Activity.EDITOR_P_Sticker_text_activity;
import com.MelleZo.JanuaryPhotoEditor_26.EDITOR_P_FRAME.EDITOR_P_CreateSticker.EDITOR_P_Custom_StickerView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import adapter.BackgroundAdapter;
import adapter.ColorAdapter;
import adapter.TextSizeAdapter;

import t1.ActionFlags;

import sticker.DrawableSticker;
import sticker.StickerItem;

/**
 * All view fields are looked up in initViews and stay null until it runs, so setupTabListeners,
 * resetTabIcons and the sticker-area sizing in onCreate must come after it. The static arrays and
 * bitmaps are the only state that exists without it.
 */
public class EDITOR_P_Text_activity extends AppCompatActivity {
    /**
     * Set only when saveFlag is 101; for any other value it stays null and the ImageView is given
     * a null bitmap.
     */
    private Bitmap baseBitmap;
    EDITOR_P_Custom_StickerView stickerView;
    RecyclerView fontRecycler, sizeRecycler, colorRecycler, shadowRecycler, bgRecycler;
    RelativeLayout keyboardPanel, alignPanel, stylePanel, opacityPanel;
    LinearLayout keyboardTab, fontTab, sizeTab, colorTab, strokeTab, bgTab, alignTab, styleTab, opacityTab, shadowTab;
    ImageView keyboardIcon, fontIcon, sizeIcon, colorIcon, strokeIcon, bgIcon, alignIcon, styleIcon, opacityIcon, shadowIcon;
    TextView keyboardLabel, fontLabel, sizeLabel, colorLabel, strokeLabel, bgLabel, alignLabel, styleLabel, opacityLabel, shadowLabel;
    /**
     * Filled in onCreate with 5 through 30, one entry per row of the size picker, so row p maps to
     * size p + 5. TextView.setTextSize takes the value in sp.
     */
    private ArrayList<Integer> textSizes;
    EditText editText;
    ImageView centerAlignIcon, leftAlignIcon, resetAlignIcon, rightAlignIcon;
    SeekBar opacitySeek;
    ImageView boldIcon, italicIcon, underlineIcon;
    ImageView originalImage;
    TextView nextButton;
    FrameLayout frameLayout;

    /**
     * Fifty colour resource ids. The text-colour picker's adapter and its click handler both read
     * this array, so the tapped row position indexes the same colour the row shows; reordering it
     * changes both together.
     */
    public static int[] textColorIds = {
            R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
            R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10,
            R.color.color11, R.color.color12, R.color.color13, R.color.color14, R.color.color15,
            R.color.color16, R.color.color17, R.color.color18, R.color.color19, R.color.color20,
            R.color.cat1, R.color.cat2, R.color.cat3, R.color.cat4, R.color.cat5,
            R.color.cat6, R.color.cat7, R.color.cat8, R.color.cat9, R.color.cat10,
            R.color.cat11, R.color.cat12, R.color.cat13, R.color.cat14, R.color.cat15,
            R.color.cat16, R.color.cat17, R.color.cat18, R.color.cat19, R.color.cat20,
            R.color.cat21, R.color.cat22, R.color.cat23, R.color.cat24, R.color.cat25,
            R.color.cat26, R.color.cat27, R.color.cat28, R.color.cat29, R.color.cat30
    };

    /**
     * 26 entries. Index 0 is the blank entry: the click handler clears the EditText background for
     * it instead of applying this drawable, so real backgrounds start at index 1.
     */
    public static int[] backgroundDrawableIds = {
            R.drawable.editor_p_kite_none, R.drawable.editor_p_btxt0, R.drawable.editor_p_btxt1,
            R.drawable.editor_p_btxt2, R.drawable.editor_p_btxt3, R.drawable.editor_p_btxt4,
            R.drawable.editor_p_btxt5, R.drawable.editor_p_btxt6, R.drawable.editor_p_btxt7,
            R.drawable.editor_p_btxt8, R.drawable.editor_p_btxt9, R.drawable.editor_p_btxt10,
            R.drawable.editor_p_btxt11, R.drawable.editor_p_btxt12, R.drawable.editor_p_btxt13,
            R.drawable.editor_p_btxt14, R.drawable.editor_p_btxt15, R.drawable.editor_p_btxt16,
            R.drawable.editor_p_btxt17, R.drawable.editor_p_btxt18, R.drawable.editor_p_btxt19,
            R.drawable.editor_p_btxt20, R.drawable.editor_p_btxt21, R.drawable.editor_p_btxt22,
            R.drawable.editor_p_btxt23, R.drawable.editor_p_btxt24
    };
    /**
     * Position of the last background actually applied; it is left unchanged when a tap is refused
     * because the text is empty.
     */
    private int selectedBackground = 0;

    /**
     * The same fifty colour ids in the same order as textColorIds, held as a separate array that
     * the shadow picker and its click handler index.
     */
    public static int[] shadowColorIds = {
            R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
            R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10,
            R.color.color11, R.color.color12, R.color.color13, R.color.color14, R.color.color15,
            R.color.color16, R.color.color17, R.color.color18, R.color.color19, R.color.color20,
            R.color.cat1, R.color.cat2, R.color.cat3, R.color.cat4, R.color.cat5,
            R.color.cat6, R.color.cat7, R.color.cat8, R.color.cat9, R.color.cat10,
            R.color.cat11, R.color.cat12, R.color.cat13, R.color.cat14, R.color.cat15,
            R.color.cat16, R.color.cat17, R.color.cat18, R.color.cat19, R.color.cat20,
            R.color.cat21, R.color.cat22, R.color.cat23, R.color.cat24, R.color.cat25,
            R.color.cat26, R.color.cat27, R.color.cat28, R.color.cat29, R.color.cat30
    };
    /**
     * Static, so it outlives finish(). Next sets it to the trimmed capture of the whole frame,
     * which is null when no visible pixel was found.
     */
    public static Bitmap stickerBitmap;
    /**
     * Latest Done snapshot of the text alone, overwritten on each Done; null when the EditText
     * showed no visible pixel.
     */
    public static Bitmap trimmedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_p_activity_text);

        // The native ad is placed in the relAd_smallnativetemp container only when AdConfig
        // reports ads enabled for this activity.
        if (AdConfig.isAdEnabled(EDITOR_P_Text_activity.this)) {
            AdManager.showNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        // All remaining setup sits in one try block, so an exception at any step leaves the steps
        // after it undone.
        try {
            originalImage = findViewById(R.id.frame_iv_Original_Image);

            // saveFlag 101 means the base image is the bitmap held in
            // EDITOR_P_Edit_Activity.editBitmap.
            if (ActionFlags.saveFlag == 101) {
                baseBitmap = EDITOR_P_Edit_Activity.editBitmap;
            }

            originalImage.setImageBitmap(baseBitmap);
            // initViews must run first because the two calls after it and the sizing below use the
            // fields it fills; resetTabIcons then puts all ten tabs in their unselected look so
            // none starts highlighted.
            initViews();
            setupTabListeners();
            resetTabIcons();

            // Read back from the ImageView after setImageBitmap so the sticker area takes the
            // drawable's intrinsic size. Centring it keeps that area over the image. Without a
            // base image the sticker area keeps its layout size.
            Drawable originalDrawable = originalImage.getDrawable();
            if (originalDrawable != null) {
                int imageWidth = originalDrawable.getIntrinsicWidth();
                int imageHeight = originalDrawable.getIntrinsicHeight();

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                params.gravity = Gravity.CENTER;
                stickerView.setLayoutParams(params);
            }

            // Built before TextSizeAdapter is created below, since both the adapter and the size
            // click handler read this list.
            textSizes = new ArrayList<>();
            textSizes.add(5);
            textSizes.add(6);
            textSizes.add(7);
            textSizes.add(8);
            textSizes.add(9);
            textSizes.add(10);
            textSizes.add(11);
            textSizes.add(12);
            textSizes.add(13);
            textSizes.add(14);
            textSizes.add(15);
            textSizes.add(16);
            textSizes.add(17);
            textSizes.add(18);
            textSizes.add(19);
            textSizes.add(20);
            textSizes.add(21);
            textSizes.add(22);
            textSizes.add(23);
            textSizes.add(24);
            textSizes.add(25);
            textSizes.add(26);
            textSizes.add(27);
            textSizes.add(28);
            textSizes.add(29);
            textSizes.add(30);

            // Shadow picker: a tap sets a shadow of radius 16 with zero x and y offset, so the
            // colour spreads evenly around the glyphs as a glow rather than a cast shadow.
            shadowRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ColorAdapter shadowAdapter = new ColorAdapter(shadowColorIds, this);
            shadowRecycler.setAdapter(shadowAdapter);
            shadowRecycler.addOnItemTouchListener(new EDITOR_P_CatStickerActivity.RecyclerItemClickListener(this, shadowRecycler, new EDITOR_P_CatStickerActivity.RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes shadowColorIds, the same array given to this picker's
                    // ColorAdapter, and the id is resolved to an ARGB colour before use.
                    int color = ContextCompat.getColor(getApplicationContext(), shadowColorIds[position]);
                    editText.setShadowLayer(16.0F, 0.0F, 0.0F, color);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            // Background picker; every tap is refused with a toast while the EditText is empty.
            bgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            BackgroundAdapter bgAdapter = new BackgroundAdapter(backgroundDrawableIds, this);
            bgRecycler.setAdapter(bgAdapter);
            bgRecycler.addOnItemTouchListener(new EDITOR_P_CatStickerActivity.RecyclerItemClickListener(this, bgRecycler, new EDITOR_P_CatStickerActivity.RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Position 0 is the blank entry. textFlag is set to 101 before the text check,
                    // so it is set even when the tap is refused; Done reads it to clear the
                    // sticker view's own background.
                    if (position == 0) {
                        ActionFlags.textFlag = 101;
                        if (!editText.getText().toString().equals("")) {
                            editText.setBackground(null);
                        } else {
                            Toast.makeText(EDITOR_P_Text_activity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (!editText.getText().toString().equals("")) {
                        // Other positions apply the drawable at the same index, e.g. position 3
                        // applies editor_p_btxt2, because index 0 is taken by the blank entry.
                        editText.setBackgroundResource(backgroundDrawableIds[position]);
                    } else {
                        Toast.makeText(EDITOR_P_Text_activity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only when a background was actually applied, since both refusal
                    // paths return first.
                    selectedBackground = position;
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            // Text-colour picker: a tap applies the colour at the same index of textColorIds;
            // unlike the background picker it applies even when the text is empty.
            colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ColorAdapter colorAdapter = new ColorAdapter(textColorIds, this);
            colorRecycler.setAdapter(colorAdapter);
            colorRecycler.addOnItemTouchListener(new EDITOR_P_CatStickerActivity.RecyclerItemClickListener(this, colorRecycler, new EDITOR_P_CatStickerActivity.RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    editText.setTextColor(ContextCompat.getColor(getApplicationContext(), textColorIds[position]));
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            // Font picker: FontAdapter installs its own click listener on each row and starts with
            // row 0 marked selected, so no item touch listener is added here.
            fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            FontAdapter fontAdapter = new FontAdapter(0, this, "ABC");
            fontRecycler.setAdapter(fontAdapter);
            sizeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            TextSizeAdapter sizeAdapter = new TextSizeAdapter(textSizes, this);
            sizeRecycler.setAdapter(sizeAdapter);
            // Size picker: row p applies textSizes.get(p), e.g. row 0 gives 5 and row 25 gives 30.
            sizeRecycler.addOnItemTouchListener(new EDITOR_P_CatStickerActivity.RecyclerItemClickListener(this, sizeRecycler, new EDITOR_P_CatStickerActivity.RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    editText.setTextSize(textSizes.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

        } catch (Exception e) {
        }
    }

    /**
     * Looks up every view, then installs the EditText watcher, the sticker-view listener and the
     * keyboard close and done buttons; anything that touches these fields must run after this
     * method.
     */
    private void initViews() {
        stickerView = findViewById(R.id.stickerview_tetx);
        nextButton = findViewById(R.id.text_Next);
        frameLayout = findViewById(R.id.ds_frame_fl_Main);
        keyboardPanel = findViewById(R.id.keyboard_linear);
        alignPanel = findViewById(R.id.align_linear);
        stylePanel = findViewById(R.id.style_linear);
        opacityPanel = findViewById(R.id.line_opacity);

        fontRecycler = findViewById(R.id.textstyle_recycler);
        sizeRecycler = findViewById(R.id.textsize_recycler);
        colorRecycler = findViewById(R.id.textcolor_recycler);
        shadowRecycler = findViewById(R.id.textshadow_recycler);
        bgRecycler = findViewById(R.id.textbg_recycler);
        editText = findViewById(R.id.add_editetx);

        editText.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            private final long delay = 1000; // 1 second after user stops typing

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                    }
                }, delay);
            }
        });

        opacitySeek = findViewById(R.id.opacity_seek);
        centerAlignIcon = findViewById(R.id.center_align);
        leftAlignIcon = findViewById(R.id.left_align);
        resetAlignIcon = findViewById(R.id.reset_align);
        rightAlignIcon = findViewById(R.id.right_align);
        boldIcon = findViewById(R.id.bold_l);
        italicIcon = findViewById(R.id.italic_l);
        underlineIcon = findViewById(R.id.underline_l);

        keyboardTab = findViewById(R.id.lll_keyboard);
        fontTab = findViewById(R.id.lll_font);
        sizeTab = findViewById(R.id.lll_size);
        colorTab = findViewById(R.id.lll_color);
        strokeTab = findViewById(R.id.lll_stroke);
        bgTab = findViewById(R.id.lll_bg);
        alignTab = findViewById(R.id.lll_align);
        styleTab = findViewById(R.id.lll_style);
        opacityTab = findViewById(R.id.lll_opacity);
        shadowTab = findViewById(R.id.lll_shadow);

        keyboardIcon = findViewById(R.id.ll_keyboard);
        fontIcon = findViewById(R.id.ll_font);
        sizeIcon = findViewById(R.id.ll_size);
        colorIcon = findViewById(R.id.ll_color);
        strokeIcon = findViewById(R.id.ll_stroke);
        bgIcon = findViewById(R.id.ll_bg);
        alignIcon = findViewById(R.id.ll_align);
        styleIcon = findViewById(R.id.ll_style);
        opacityIcon = findViewById(R.id.ll_opacity);
        shadowIcon = findViewById(R.id.ll_shadow);

        keyboardLabel = findViewById(R.id.tv_keyboard);
        fontLabel = findViewById(R.id.tv_font);
        sizeLabel = findViewById(R.id.tv_size);
        colorLabel = findViewById(R.id.tv_color);
        strokeLabel = findViewById(R.id.tv_stroke);
        bgLabel = findViewById(R.id.tv_bg);
        alignLabel = findViewById(R.id.tv_align);
        styleLabel = findViewById(R.id.tv_style);
        opacityLabel = findViewById(R.id.tv_opacity);
        shadowLabel = findViewById(R.id.tv_shadow);

        // While editing, the sticker view is unlocked and draws sticker borders; Next locks it
        // before capturing and onResume unlocks it again.
        stickerView.setLocked(false);
        stickerView.setShowBorder(true);

        // Every callback is empty; the interface requires all of them, and none acts on this
        // screen.
        stickerView.setStickerViewListener(new EDITOR_P_Custom_StickerView.StickerViewListener() {
            @Override
            public void onStickerAdded(StickerItem sticker) {
            }

            @Override
            public void onStickerClicked(StickerItem sticker) {
            }

            @Override
            public void onStickerDeleted(StickerItem sticker) {
            }

            @Override
            public void onStickerDragged(StickerItem sticker) {
            }

            @Override
            public void onStickerFlipped(StickerItem sticker) {
            }

            @Override
            public void onStickerTouchedDown(StickerItem sticker) {
            }

            @Override
            public void onStickerZoomed(StickerItem sticker) {
            }

            @Override
            public void onStickerRotated(StickerItem sticker) {

            }


        });


        // Close keyboard button
        findViewById(R.id.keyboard_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the panel without making a sticker; the typed text and its styling
                // stay in the EditText.
                keyboardPanel.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.keyboard_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor is hidden first so it is not drawn into the snapshot taken below.
                editText.setCursorVisible(false);
                // textFlag 101 is set when the blank background entry was picked; it also clears
                // the sticker view's own background.
                if (ActionFlags.textFlag == 101) {
                    stickerView.setBackground(null);
                }

                // Null means the EditText had no visible pixel, e.g. empty text with no
                // background; the toast shows and the panel stays open.
                trimmedBitmap = captureTrimmedText();
                if (trimmedBitmap == null) {
                    Toast.makeText(EDITOR_P_Text_activity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Convert to Drawable and add sticker
                BitmapDrawable drawable = new BitmapDrawable(getResources(), trimmedBitmap);
                // Each Done adds a new sticker, so earlier text stickers remain on the view
                // alongside it.
                DrawableSticker sticker = new DrawableSticker(drawable);

                stickerView.addSticker(sticker);
                keyboardPanel.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Most tabs follow one pattern: resetTabIcons, highlight their own icon and label, hidePanels,
     * then show the keyboardPanel container plus their own panel with the slide-up animation. The
     * keyboard tab starts a fresh text instead, and the stroke tab shows only the container.
     */
    private void setupTabListeners() {
        // Keyboard Tab
        keyboardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset all tabs first so only this one appears selected after the next two lines.
                resetTabIcons();
                keyboardIcon.setImageResource(R.drawable.editor_p_keyborad_se);
                keyboardLabel.setTextColor(getResources().getColor(R.color.select));

                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_v_slide_up);
                keyboardPanel.setVisibility(View.VISIBLE);
                keyboardPanel.startAnimation(slideUp);
                // Opening the keyboard tab starts a new text: text, background, colour, typeface
                // and shadow are reset. Size, alignment, opacity and underline are not touched
                // here and carry over to the next text.
                editText.getText().clear();
                editText.setBackground(null);
                editText.setTextColor(getResources().getColor(R.color.text_color));
                // A null typeface makes the EditText fall back to the default typeface.
                editText.setTypeface(null);
                // A radius of 0 removes the shadow layer set by the shadow picker.
                editText.setShadowLayer(0, 0, 0, 0);
            }
        });

        // Font Tab
        fontTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                fontIcon.setImageResource(R.drawable.editor_p_font_se);
                fontLabel.setTextColor(getResources().getColor(R.color.select));

                // hidePanels leaves keyboardPanel itself alone, so it is made visible explicitly
                // on the next lines.
                hidePanels();
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_v_slide_up);
                keyboardPanel.setVisibility(View.VISIBLE);
                fontRecycler.setVisibility(View.VISIBLE);
                fontRecycler.startAnimation(slideUp);
            }
        });

        // Size Tab
        sizeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                sizeIcon.setImageResource(R.drawable.editor_v_size_se);
                sizeLabel.setTextColor(getResources().getColor(R.color.select));

                hidePanels();
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_v_slide_up);
                keyboardPanel.setVisibility(View.VISIBLE);
                sizeRecycler.setVisibility(View.VISIBLE);
                sizeRecycler.startAnimation(slideUp);
            }
        });

        // Color Tab
        colorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                colorIcon.setImageResource(R.drawable.editor_p_colour_set);
                colorLabel.setTextColor(getResources().getColor(R.color.select));

                hidePanels();
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_v_slide_up);
                keyboardPanel.setVisibility(View.VISIBLE);
                colorRecycler.setVisibility(View.VISIBLE);
                colorRecycler.startAnimation(slideUp);
            }
        });

        // Stroke Tab
        strokeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                strokeIcon.setImageResource(R.drawable.editor_v_stroke_se);
                strokeLabel.setTextColor(getResources().getColor(R.color.select));

                hidePanels();
                // Stroke shows only the container; no picker or panel of its own is made visible.
                keyboardPanel.setVisibility(View.VISIBLE);
            }
        });

        // Background Tab
        bgTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                bgIcon.setImageResource(R.drawable.editor_p_bg_se);
                bgLabel.setTextColor(getResources().getColor(R.color.select));

                hidePanels();
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_v_slide_up);
                keyboardPanel.setVisibility(View.VISIBLE);
                bgRecycler.setVisibility(View.VISIBLE);
                bgRecycler.startAnimation(slideUp);
            }
        });

        // Align Tab
        alignTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                alignIcon.setImageResource(R.drawable.editor_p_editor_p_align_se);
                alignLabel.setTextColor(getResources().getColor(R.color.select));

                hidePanels();
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_v_slide_up);
                keyboardPanel.setVisibility(View.VISIBLE);
                alignPanel.setVisibility(View.VISIBLE);
                alignPanel.startAnimation(slideUp);
            }
        });

        // Style Tab
        styleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                styleIcon.setImageResource(R.drawable.editor_v_style_se);
                styleLabel.setTextColor(getResources().getColor(R.color.select));

                hidePanels();
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_v_slide_up);
                keyboardPanel.setVisibility(View.VISIBLE);
                stylePanel.setVisibility(View.VISIBLE);
                stylePanel.startAnimation(slideUp);
            }
        });

        // Opacity Tab
        opacityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                opacityIcon.setImageResource(R.drawable.editor_p_opacity_se);
                opacityLabel.setTextColor(getResources().getColor(R.color.select));

                hidePanels();
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_v_slide_up);
                keyboardPanel.setVisibility(View.VISIBLE);
                opacityPanel.setVisibility(View.VISIBLE);
                opacityPanel.startAnimation(slideUp);
            }
        });

        // Shadow Tab
        shadowTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                shadowIcon.setImageResource(R.drawable.editor_v_shadow_se);
                shadowLabel.setTextColor(getResources().getColor(R.color.select));

                hidePanels();
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.editor_v_slide_up);
                keyboardPanel.setVisibility(View.VISIBLE);
                shadowRecycler.setVisibility(View.VISIBLE);
                shadowRecycler.startAnimation(slideUp);
            }
        });

        // Opacity SeekBar
        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to alpha as (100 - progress) / 100 + 0.1: progress 0 gives 1.1, 50
                // gives 0.6 and 100 gives 0.1. The subtraction is integer, the division is float.
                float f = (float) ((100 - progress) / 100.0f + 0.1d);
                if (f < 5.0d) {
                    Log.e("progress", "" + f);
                    // Alpha is set on the EditText view itself; its text, background and shadow
                    // all fade together.
                    editText.setAlpha(f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Center Align Click Listener
        centerAlignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each alignment button sets its own icon to the selected look and the other three
                // to unselected, so one appears active; this one centres the text horizontally.
                centerAlignIcon.setImageResource(R.drawable.editor_p_center_se1);
                leftAlignIcon.setImageResource(R.drawable.editor_p_left_un1);
                resetAlignIcon.setImageResource(R.drawable.editor_p_reset_un1);
                rightAlignIcon.setImageResource(R.drawable.editor_v_right_un1);
                editText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        });

        // Left Align Click Listener
        leftAlignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same icon pattern as above, with the left icon selected and the text pushed to
                // the left edge.
                centerAlignIcon.setImageResource(R.drawable.editor_p_center_un1);
                leftAlignIcon.setImageResource(R.drawable.editor_p_left_se1);
                resetAlignIcon.setImageResource(R.drawable.editor_p_reset_un1);
                rightAlignIcon.setImageResource(R.drawable.editor_v_right_un1);
                editText.setGravity(Gravity.LEFT);
            }
        });

        // Reset Align Click Listener
        resetAlignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerAlignIcon.setImageResource(R.drawable.editor_p_center_un1);
                leftAlignIcon.setImageResource(R.drawable.editor_p_left_un1);
                resetAlignIcon.setImageResource(R.drawable.editor_p_reset_se1);
                rightAlignIcon.setImageResource(R.drawable.editor_v_right_un1);
                editText.setGravity(Gravity.RIGHT);
            }
        });

        // Right Align Click Listener
        rightAlignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same icon pattern, with the right icon selected and the text pushed to the right
                // edge.
                centerAlignIcon.setImageResource(R.drawable.editor_p_center_un1);
                leftAlignIcon.setImageResource(R.drawable.editor_p_left_un1);
                resetAlignIcon.setImageResource(R.drawable.editor_p_reset_un1);
                rightAlignIcon.setImageResource(R.drawable.editor_v_right_se1);
                editText.setGravity(Gravity.RIGHT);
            }
        });

        // Bold Click Listener [ TYPEFACE.BOLD ]
        boldIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bold, italic and underline icons are swapped so only the tapped one looks
                // selected.
                boldIcon.setImageResource(R.drawable.editor_p_bold_se);
                italicIcon.setImageResource(R.drawable.editor_p_editor_pitalic_un);
                underlineIcon.setImageResource(R.drawable.editor_v_underline_un);
                // A null family with a style gives the default typeface in that style, so a font
                // chosen in the font picker is replaced by the default family in bold.
                editText.setTypeface(null, Typeface.BOLD);
            }
        });

        // Italic Click Listener [ TYPEFACE.ITALIC ]
        italicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boldIcon.setImageResource(R.drawable.editor_p_bold_un);
                italicIcon.setImageResource(R.drawable.editor_p_italic_se);
                underlineIcon.setImageResource(R.drawable.editor_v_underline_un);
                // Same as bold: the default family in italic replaces any picked font.
                editText.setTypeface(null, Typeface.ITALIC);
            }
        });

        // Underline Click Listener [ UNDERLINE_TEXT_FLAG ]
        underlineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boldIcon.setImageResource(R.drawable.editor_p_bold_un);
                italicIcon.setImageResource(R.drawable.editor_p_editor_pitalic_un);
                underlineIcon.setImageResource(R.drawable.editor_v_underline_se);
                // The flag is ORed into the existing paint flags, so a repeated tap changes
                // nothing; the typeface changes above do not touch paint flags.
                editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Locked first so the sticker view no longer reacts to touches while the frame is
                // captured.
                stickerView.setLocked(true);

                // With any saveFlag other than 101 the view is locked but nothing is captured and
                // the screen stays open.
                if (ActionFlags.saveFlag == 101) {
                    // May be null when the frame has no visible pixel; the result is still
                    // RESULT_OK.
                    stickerBitmap = captureTrimmedSticker();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        findViewById(R.id.frame_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens EDITOR_P_Sticker_text_activity and finishes this screen without
                // calling setResult.
                Intent intent = new Intent(EDITOR_P_Text_activity.this, EDITOR_P_Sticker_text_activity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Hides all five pickers and the three sub-panels, but not keyboardPanel, so callers show the
     * container themselves.
     */
    private void hidePanels() {
        fontRecycler.setVisibility(View.GONE);
        sizeRecycler.setVisibility(View.GONE);
        bgRecycler.setVisibility(View.GONE);
        colorRecycler.setVisibility(View.GONE);
        shadowRecycler.setVisibility(View.GONE);
        alignPanel.setVisibility(View.GONE);
        stylePanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);
    }


    /**
     * Puts all ten tabs back to their unselected icon and default label colour; tab handlers call
     * it before highlighting their own tab so only one tab looks selected.
     */
    public void resetTabIcons() {
        keyboardIcon.setImageResource(R.drawable.editor_p_keyborad_un);
        fontIcon.setImageResource(R.drawable.editor_p_font_un);
        sizeIcon.setImageResource(R.drawable.editor_v_size_un);
        colorIcon.setImageResource(R.drawable.editor_p_colour_un);
        strokeIcon.setImageResource(R.drawable.editor_v_stroke_un);
        bgIcon.setImageResource(R.drawable.editor_p_bg_un);
        alignIcon.setImageResource(R.drawable.editor_p_align_un);
        styleIcon.setImageResource(R.drawable.editor_v_style_un);
        opacityIcon.setImageResource(R.drawable.editor_p_opacity_un);
        shadowIcon.setImageResource(R.drawable.editor_v_shadow_un);

        keyboardLabel.setTextColor(getResources().getColor(R.color.text_color));
        fontLabel.setTextColor(getResources().getColor(R.color.text_color));
        sizeLabel.setTextColor(getResources().getColor(R.color.text_color));
        colorLabel.setTextColor(getResources().getColor(R.color.text_color));
        strokeLabel.setTextColor(getResources().getColor(R.color.text_color));
        bgLabel.setTextColor(getResources().getColor(R.color.text_color));
        alignLabel.setTextColor(getResources().getColor(R.color.text_color));
        styleLabel.setTextColor(getResources().getColor(R.color.text_color));
        opacityLabel.setTextColor(getResources().getColor(R.color.text_color));
        shadowLabel.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * One row per entry of fontFiles, each row drawn in its own font loaded from assets/fonts.
     * selectedPosition decides which row gets the selected background; tapping a row moves it and
     * applies that font to the EditText.
     */
    class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        private int selectedPosition;
        private Context context;
        private LayoutInflater inflater;
        String sampleText;

        public FontAdapter(int index, Context context, String sampleText) {
            this.selectedPosition = index;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.sampleText = sampleText;
        }

        @Override
        public int getItemCount() {
            // The row count follows fontFiles, so adding a name there adds a row.
            return fontFiles.length;
        }

        @Override
        public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.editor_p_recycle_layout_text, null);
            return new FontViewHolder(view);
        }

        @Override
        @SuppressLint("RecyclerView")
        public void onBindViewHolder(FontAdapter.FontViewHolder holder, int position) {
            // The typeface is loaded from the asset path fonts/ plus the file name on every bind.
            holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[position]));


            Log.e("#font", "" + holder.label.getText().toString());

            // The listener captures this bind's position; notifyDataSetChanged then rebinds every
            // row, which refreshes each listener and redraws the backgrounds so only the tapped
            // row is highlighted.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    // Replaces any bold or italic typeface set from the style panel, since the
                    // asset font is applied with no style.
                    editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[position]));
                }
            });
            holder.container.setBackgroundResource(selectedPosition == position ?
                    R.drawable.editor_v_styler_select_bg : R.drawable.editor_v_styel_unselct_bg);

        }


        /**
         * label shows the row's sample in its font and takes taps; container carries the selected
         * or unselected background.
         */
        public class FontViewHolder extends RecyclerView.ViewHolder {
            private TextView label;
            private RelativeLayout container;

            FontViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.effect_text);
                container = itemView.findViewById(R.id.relas);
            }
        }


    }

    /**
     * Snapshot of editText alone, cut down to its non-transparent area and used as the Done
     * sticker; null when nothing in it shows.
     */
    private Bitmap captureTrimmedText() {
        // The drawing cache is enabled only long enough to build the bitmap from it, then turned
        // off.
        editText.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(editText.getDrawingCache());
        b.setConfig(Bitmap.Config.ARGB_8888);
        editText.setDrawingCacheEnabled(false);

        // Trimming transparent layers
        int imgHeight = b.getHeight();
        int imgWidth = b.getWidth();
        // Each margin holds the distance from its own edge to the nearest visible pixel; starting
        // at the full size means no visible pixel has been found yet.
        int top = imgHeight, bottom = imgHeight, left = imgWidth, right = imgWidth;

        // Column-by-column scan where any pixel with a nonzero ARGB value counts as visible.
        // Example: width 10 with visible pixels in columns 2 to 6 gives left 2 and right 10 - 6 -
        // 1 = 3, so the crop width is 10 - 2 - 3 = 5, exactly columns 2 to 6.
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                if (b.getPixel(i, j) != 0) {
                    // Shrink each margin towards the visible pixel
                    if (i < left) left = i;
                    // right is measured from the right edge, so a visible pixel in the last column
                    // sets it to 0.
                    if (imgWidth - i - 1 < right) right = imgWidth - i - 1;
                    if (j < top) top = j;
                    if (imgHeight - j - 1 < bottom) bottom = imgHeight - j - 1;
                }
            }
        }

        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // No visible pixel left the margins at the full size: there is nothing to cut out.
        if (left == imgWidth) {
            return null;
        }
        // The crop starts at (left, top) and removes both margins on each axis. Example: height 40
        // with text on rows 8 to 31 gives top 8 and bottom 40 - 31 - 1 = 8, so the crop height is
        // 24.
        return Bitmap.createBitmap(b, left, top, imgWidth - left - right, imgHeight - top - bottom);
    }

    /**
     * Same capture and trim as captureTrimmedText, but over frameLayout, so the base image and
     * every sticker are included; null when nothing shows.
     */
    private Bitmap captureTrimmedSticker() {
        // The cache is enabled just long enough to copy the frame, as in captureTrimmedText.
        frameLayout.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(frameLayout.getDrawingCache());
        b.setConfig(Bitmap.Config.ARGB_8888);
        frameLayout.setDrawingCacheEnabled(false);

        // Trimming transparent layers
        int imgHeight = b.getHeight();
        int imgWidth = b.getWidth();
        int top = imgHeight, bottom = imgHeight, left = imgWidth, right = imgWidth;

        // Same scan and margin rules as in captureTrimmedText, applied to the whole frame's
        // pixels.
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                if (b.getPixel(i, j) != 0) {
                    // Shrink each margin towards the visible pixel
                    if (i < left) left = i;
                    if (imgWidth - i - 1 < right) right = imgWidth - i - 1;
                    if (j < top) top = j;
                    if (imgHeight - j - 1 < bottom) bottom = imgHeight - j - 1;
                }
            }
        }

        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // No visible pixel left the margins at the full size: there is nothing to cut out.
        if (left == imgWidth) {
            return null;
        }
        return Bitmap.createBitmap(b, left, top, imgWidth - left - right, imgHeight - top - bottom);
    }

    /**
     * 24 asset names under fonts/. Their order sets the font picker's rows, and FontAdapter starts
     * with index 0 marked selected.
     */
    String[] fontFiles = {
            "font1.ttf", "font3.ttf", "font4.ttf", "font5.ttf",
            "font6.ttf", "font8.ttf", "font10.ttf", "font11.ttf",
            "font12.ttf", "font13.ttf", "font15.ttf", "font17.ttf",
            "font18.ttf", "font19.ttf", "font20.ttf", "font22.ttf",
            "font23.ttf", "font24.ttf", "font25.ttf", "font26.ttf",
            "font27.ttf", "font28.ttf", "font29.ttf", "font31.ttf"
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Next locks the sticker view before capturing, so coming back to this screen unlocks it
        // and stickers can be moved again.
        stickerView.setLocked(false);
    }
}
