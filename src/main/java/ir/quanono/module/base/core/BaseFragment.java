/*
 * Gives fragments a rootView slot and the application singleton, read once when the fragment
 * object is constructed.
 */
package ir.quanono.module.base.core;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    protected View rootView;
    protected Application app = Application.getInstance();

}
