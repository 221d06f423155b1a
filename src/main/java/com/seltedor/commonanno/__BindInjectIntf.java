package com.seltedor.commonanno;

/**
 * Implemented by generated code; the Finder chosen decides whether source is treated as an
 * Activity or a View.
 */
public interface __BindInjectIntf<T> {

    /**
     * 此方法由Compile生成
     *
     * @param finder
     * @param block
     * @param source
     * @param editor
     */
    void inject(final Finder finder, Class<?> block, final Object source, final T editor);

    /**
     * 此方法由Compile生成
     *
     * @param source
     * @param editor
     */
    void injectExtras(final Object source, final T editor);
}
