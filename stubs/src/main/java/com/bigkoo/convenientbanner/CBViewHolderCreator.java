/*
 * Plain replacement of the outside banner's CBViewHolderCreator (com.bigkoo.convenientbanner)
 * for this project, written from the app's calls: makes one holder for each banner page.
 */
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
