/*
 * A pager preview of image paths or URLs passed in an intent extra. start copies the list into the
 * extra. onCreate reads it back, treating a missing extra as empty, and feeds a ViewPager2 adapter
 * that creates one full-size ImageView per page and loads the string through ImageLoader. A page
 * callback keeps a 1-based counter current, and tapping the counter closes the screen.
 */
package com.smart.android.imagepickerlib.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.smart.android.image.ImageLoader;
import com.smart.android.imagepickerlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pages of the given images (local paths or URLs), with "current/total" on top.
 */
public class ImagePreviewActivity extends AppCompatActivity {
    private static final String EXTRA_PATHS = "extra_image_paths";

    public static void start(Context context, List<String> paths) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra requires that type; a null list
        // throws here.
        intent.putStringArrayListExtra(EXTRA_PATHS, new ArrayList<>(paths));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_activity_preview);
        List<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) paths = new ArrayList<>();
        // paths is reassigned above, so this final copy is what the anonymous adapter and callback
        // capture.
        final List<String> images = paths;
        TextView indexView = findViewById(R.id.tv_preview_index);
        ViewPager2 pager = findViewById(R.id.vp_preview);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                // ViewPager2 requires its pages to fill the whole pager, hence MATCH_PARENT in
                // both directions.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each bind reloads the string into the recycled view, so a reused view never
                // keeps an old page's image.
                ImageLoader.loadDefault(ImagePreviewActivity.this, images.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so the third of five pages shows "3/5".
                indexView.setText((position + 1) + "/" + images.size());
            }
        });
        // Set once before any page callback. With no images the counter is left blank.
        indexView.setText(images.isEmpty() ? "" : "1/" + images.size());
        indexView.setOnClickListener(v -> finish());
    }
}
