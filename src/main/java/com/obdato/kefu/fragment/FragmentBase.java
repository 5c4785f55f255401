package com.obdato.kefu.fragment;

import android.support.v4.app.Fragment;

/**
 * 所有 Fragment 的基类: what a hosting screen hands its tabs before showing them (the plug-in's
 * package name for the screens they open, the address a web tab loads, the user hand-off and the
 * screen a web tab returns to).
 */
public class FragmentBase extends Fragment {
	protected String mPluginPackageName;
	protected String mUrlString;
	protected String JUMPPARAMETER;
	protected String destinationpage;

	public void setPluginPackageName(String pluginPackageName) {
		mPluginPackageName = pluginPackageName;
	}

	public void setmUrlString(String urlString) {
		mUrlString = urlString;
	}

	public void setJUMPPARAMETER(String jumpParameter) {
		JUMPPARAMETER = jumpParameter;
	}

	public void setDestinationpage(String destinationpage) {
		this.destinationpage = destinationpage;
	}
}
