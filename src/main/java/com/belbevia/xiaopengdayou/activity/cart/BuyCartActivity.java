/*
 * Hosts a BuyCartFragment in the ll_indexmain container. A fragment already attached there, as
 * after recreation, is reused instead of adding a second copy, and the fragment is flagged as
 * running inside the cart activity either way.
 */
package com.belbevia.xiaopengdayou.activity.cart;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.base.BaseActivity;

public class BuyCartActivity extends BaseActivity{
	private BuyCartFragment buyCartFragment;
	private FrameLayout ll_indexmain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buycart_activity);
		ll_indexmain = (FrameLayout) findViewById(R.id.ll_indexmain);
		// 添加BuyCartFragment片段
		FragmentManager man = getSupportFragmentManager();
		FragmentTransaction transaction = man.beginTransaction();
		buyCartFragment = (BuyCartFragment) man.findFragmentById(R.id.ll_indexmain);
		boolean restored = buyCartFragment != null;
		if (!restored) {
			buyCartFragment = new BuyCartFragment();
		}
		// The flag is set on both paths, so a fragment recreated by the framework also gets it.
		buyCartFragment.setCartActivity(true);
		if (!restored) {
			transaction.add(R.id.ll_indexmain, buyCartFragment);
		}
		// When the fragment was restored the transaction is empty. Committing allowing state loss
		// avoids the exception a commit after saved state would raise.
		transaction.commitAllowingStateLoss();
	}
}
