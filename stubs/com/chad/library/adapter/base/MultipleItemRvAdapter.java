// Stand-in for BaseRecyclerViewAdapterHelper 2.9's MultipleItemRvAdapter: each view type is bound by
// the BaseItemProvider registered for it.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mProviderDelegate.getItemProviders().get(viewType).layout();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(V holder, int position) {
        BaseItemProvider provider = mProviderDelegate.getItemProviders().get(holder.getItemViewType());
        provider.mContext = mContext;
        // Row clicks never reach the provider here; the library also wires the row to the
        // provider's onClick and onLongClick.
        provider.convert(holder, getItem(position), position);
    }

    @Override
    protected void convert(V helper, T item) {
    }
}
