/*
 * Abstract base for edit pages that binds the shared edit_img ImageView for subclasses through
 * ButterKnife.
 */
package abc.scanner.edit;

import abc.scanner.base.BaseFragment;

import android.widget.ImageView;

import butterknife.BindView;

import com.ruelaparicio.smartscanner.R;

public abstract class EditFragment extends BaseFragment implements EditActivity.EditPage {
    @BindView(R.id.edit_img)
    ImageView imageView;
}
