// Stand-in for KJFrameForAndroid's KJFragmentActivity: KJFrameActivity that swaps BaseFragments in a container.
package org.kymjs.aframe.ui.activity;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public abstract class KJFragmentActivity extends KJFrameActivity {

    protected abstract void changeFragment(BaseFragment targetFragment);

    protected void changeFragment(int resView, BaseFragment targetFragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(resView, targetFragment, targetFragment.getClass().getName())
                .commit();
    }
}
