/*
 * Runs the album screen: a three-column grid backed by AlbumAdapter and driven by an
 * AlbumPresenter that is given through setPresenter. Each resume asks the presenter to load
 * albums. The presenter answers through showFolders, which builds every folder's photos, shows the
 * first folder and passes the folder names to a hosting AlbumSelectActivity. selectFolder switches
 * folders by index, and onAlbumSaved either opens the first saved document or reports failure.
 */
package app.scanner.album;

import abc.scanner.base.BaseFragment;
import abc.scanner.docs.SubDocActivity;
import abc.scanner.entity.Doc;
import abc.scanner.mix.MyIntent;
import abc.scanner.ui.AlbumSelectActivity;
import abc.scanner.util.Logger;
import abc.scanner.util.ToastUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements AlbumView {

    @BindView(R.id.album_gallery)
    RecyclerView recyclerView;
    AlbumAdapter adapter;
    AlbumPresenter presenter;
    List<AlbumFolder> folders;
    private Unbinder unbinder;
    private boolean fromMain;

    private void initGallery() {
        if (recyclerView == null) {
            Logger.logError(TAG, "initGallery: recyclerView is null.Ignore it.");
            return;
        }
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);

        // The adapter keeps the presenter from this moment on, so setPresenter must run before the
        // view is created for taps to reach it.
        adapter = new AlbumAdapter(presenter, null);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void refresh(){
        adapter.notifyDataSetChanged();
    }
    public void requestAlbums() {
        presenter.loadAlbums(getContext(),this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_album, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Missing arguments and a missing flag both count as false.
        fromMain = getArguments()!=null&&getArguments().getBoolean("orgin_from_main");
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the bound RecyclerView before the presenter is released; the null checks in
        // initGallery and showGallery cover calls made after this.
        unbinder.unbind();
        presenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so albums are reloaded each time the screen returns to the
        // foreground.
        requestAlbums();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGallery();
    }

    private void showGallery(@Nullable AlbumFolder folder) {
        if (recyclerView == null) {
            Logger.logError(TAG, "showGalerry: recyclerView is null.Ignore it.");
            return;
        }
        if (adapter == null) {
            Logger.logError(TAG, "showGalerry: adapter is null.Ignore it.");
            return;
        }
        adapter.showFolder(folder);
    }

    public void selectFolder(int index){
        // Valid only after showFolders has stored the list; the index must lie inside it.
        AlbumFolder folder = folders.get(index);
        showGallery(folder);
    }


    @Override
    public void onAlbumSaved(ArrayList<Doc> docs) {
        Logger.logDebug(TAG,"Album is saved:" +(docs == null || docs.size() < 1));
        if (docs != null && docs.size() >= 1 ) {
            // Only launches from the main screen open the first saved document; every successful
            // save then closes the host activity.
            if(fromMain){
                Intent intent = new MyIntent(getActivity(), SubDocActivity.class);
                intent.putExtra("doc", docs.get(0));
                intent.putExtra("from_gallery",true);
                startActivity(intent);
            }
            finishActivity();
        }else{
            ToastUtils.showToast(getActivity(),R.string.save_fail);
        }
    }

    @Override
    public void showFolders(List<AlbumFolder> folders) {
        this.folders = folders;
        List<String> names = new ArrayList<>();
        for (AlbumFolder folder:folders){
            // Rebuilds each folder's photo list before any folder is shown, since the adapter
            // reads AlbumFolder.photos directly.
            folder.loadPhotos();
            names.add(folder.name);
        }
        // With no folders, the grid is emptied and the spinner titles are left unchanged.
        if (this.folders.size()>0){
            showGallery(this.folders.get(0));
            FragmentActivity activity = getActivity();
            if (activity instanceof AlbumSelectActivity){
                ((AlbumSelectActivity) activity).setSpinnerTitles(names.toArray(new String[0]));
            }
        }else {
            showGallery(null);
        }
    }

    @Override
    public void setPresenter(AlbumPresenter presenter) {
        this.presenter =  presenter;
    }
}
