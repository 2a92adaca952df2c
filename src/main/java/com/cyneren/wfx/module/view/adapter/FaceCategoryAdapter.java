package com.cyneren.wfx.module.view.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.bean.emojicon.Emojicon;
import com.cyneren.wfx.comm.AndroidEmoji;
import com.cyneren.wfx.comm.InputBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the input bar's face panel: the emoji first, then one page per face folder given in
 * refresh. The "more" layout has no face pages.
 */
public class FaceCategoryAdapter extends FragmentStatePagerAdapter {
    private final int layoutType;
    private List<String> faceFolders = new ArrayList<>();
    private OnOperationListener listener;

    public FaceCategoryAdapter(FragmentManager fm, int layoutType) {
        super(fm);
        this.layoutType = layoutType;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public void refresh(List<String> faceFolders) {
        this.faceFolders = faceFolders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return layoutType == InputBar.LAYOUT_TYPE_MORE ? 0 : faceFolders.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "表情" : new File(faceFolders.get(position - 1)).getName();
    }

    @Override
    public Fragment getItem(int position) {
        FacePageFragment fragment = new FacePageFragment();
        Bundle args = new Bundle();
        args.putString("folder", position == 0 ? null : faceFolders.get(position - 1));
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof FacePageFragment) ((FacePageFragment) item).listener = listener;
        return item;
    }

    /**
     * A grid of faces: emoji texts, or the pictures of one folder.
     */
    public static class FacePageFragment extends Fragment {
        OnOperationListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final List<String> faces = new ArrayList<>();
            String folder = getArguments().getString("folder");
            final boolean isEmoji = folder == null;
            if (isEmoji) {
                for (Emojicon emojicon : AndroidEmoji.getEmojiList()) {
                    faces.add(AndroidEmoji.newString(emojicon.getCode()));
                }
            } else {
                File[] files = new File(folder).listFiles();
                if (files != null) {
                    for (File file : files) faces.add(file.getAbsolutePath());
                }
            }
            GridView grid = new GridView(getActivity());
            grid.setNumColumns(isEmoji ? 7 : 4);
            grid.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, faces) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (isEmoji) return super.getView(position, convertView, parent);
                    SimpleDraweeView image = convertView instanceof SimpleDraweeView
                            ? (SimpleDraweeView) convertView : new SimpleDraweeView(getContext());
                    image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, parent.getWidth() / 4));
                    image.setImageURI(Uri.fromFile(new File(getItem(position))));
                    return image;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) listener.selectedFace(faces.get(position));
                }
            });
            return grid;
        }
    }
}
