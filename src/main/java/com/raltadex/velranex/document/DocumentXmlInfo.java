/*
 * Keeps an in-memory, insertion-ordered list of LocalContent entries and finds the one whose start
 * and stop page addresses cover a given 64-bit page address. The lookup decodes each address with
 * PageAddress into segment, shelf, book and page. It then compares these fields rather than the
 * raw numbers. The rules for matching depend on how many books the entry's range spans.
 */
package com.raltadex.velranex.document;

import android.util.Log;

import com.raltadex.velranex.stroke.PageAddress;
import com.raltadex.velranex.xml.LocalContent;

import java.util.ArrayList;

public class DocumentXmlInfo {
    private final static String TAG = "DocumentXmlInfo";

    ArrayList<LocalContent> mArrayLocalContent = new ArrayList<LocalContent>();

    public boolean Add(LocalContent localContent) {
        return mArrayLocalContent.add(localContent);
    }

    public LocalContent Get(int index) {
        return mArrayLocalContent.get(index);
    }

    public int GetCount() {
        return mArrayLocalContent.size();
    }

    /**
     * Returns the first matching entry in the order entries were added. Returns null when the list
     * is empty or nothing matches.
     */
    public LocalContent GetLocalContentsInfo(long ullAddress) {
        LocalContent localContents = null;
        for (LocalContent  lc: mArrayLocalContent) {
            if (IsSupportedAddress(ullAddress, lc.mStartAddress64, lc.mStopAddress64)) {
                localContents = lc;
                Log.d(TAG,"[601_DOC] GetContentsName() - Contents is founded "+lc.mContentName);
                break;
            }
        }
        return localContents;
    }

    /**
     * Only the start address's segment and shelf are compared, not the stop address's. The book
     * must fall within start book..stop book, inclusive. Example: start book 3 page 10, stop book
     * 5 page 20. Book 4 page 50 spans 3 books, so it is a middle book and matches. Book 5 page 25
     * is the last book and fails because 25 > 20. Book 3 page 2 matches, because the start page is
     * not enforced when more than one book is spanned.
     */
    private boolean IsSupportedAddress(long ullPageAddress, long ullPageStartAddress, long ullPageStopAddress) {
        boolean baddress = false;

        PageAddress pageAddr = new PageAddress(ullPageAddress);
        PageAddress pageStartAddr = new PageAddress(ullPageStartAddress);
        PageAddress pageStopAddr = new PageAddress(ullPageStopAddress);
        int cPage = pageAddr.getBook();
        int cPageNo = pageAddr.getPage();

        int sPage = pageStartAddr.getBook();
        int sPageNo = pageStartAddr.getPage();
        int ePage = pageStopAddr.getBook();
        int ePageNo = pageStopAddr.getPage();

        if (pageAddr.getSegment() != pageStartAddr.getSegment()) {              // no match segment
            baddress = false;
        } else if (pageAddr.getShelf() != pageStartAddr.getShelf()) { baddress = false;        // no match shelf
        } else if ((cPage >= sPage) && (cPage <= ePage)) {                    // book within range
            // Number of books in the range, counting both ends. For example, books 3..3 gives 1
            // and books 3..4 gives 2.
            int totolPage = ePage - sPage + 1;
            if (totolPage == 1) {
                baddress = compareFisrtPage(cPageNo, sPageNo, ePageNo);
            } else if (totolPage == 2) {                                      // two page
                if (cPage == sPage) {                                       // first page
                    baddress = compareMiddlePage(cPageNo, sPageNo, ePageNo);
                } else if (cPage == sPage + 1) {                            // last page
                    baddress = compareLastPage(cPageNo, sPageNo, ePageNo);
                }
            } else if (totolPage > 2) {                                       // more than two page
                if (cPage >= sPage && cPage < ePage) {                      // first and middle page
                    baddress = compareMiddlePage(cPageNo, sPageNo, ePageNo);
                } else if (cPage == ePage) {                                // last page
                    baddress = compareLastPage(cPageNo, sPageNo, ePageNo);
                }
            }
        } else {                                                            // unsupported pages
            baddress = false;
        }

        return baddress;
    }

    /**
     * Used only for a single-book range. The page must lie between the start page and the stop
     * page, both inclusive.
     */
    private boolean compareFisrtPage(int cPage, int sPage, int ePage) {
        boolean baddress = false;
        if (cPage >= sPage) {
            if (cPage <= ePage) {
                Log.d(TAG,"[ADP601] first found page1 !!!" + cPage);
                baddress = true;
            }
        }
        return baddress;
    }

    /**
     * Ignores sPage and ePage and accepts any page number from 0 to 107 inclusive.
     */
    private boolean compareMiddlePage(int cPage, int sPage, int ePage) {
        boolean baddress = false;
        if (cPage >= 0) {
            if (cPage <= 107) {
                Log.d(TAG,"[ADP601] middle found page1 !!!" + cPage);
                baddress = true;
            }
        }
        return baddress;
    }

    /**
     * The lower bound is 0, not the start page. The upper bound is the stop page, inclusive.
     */
    private boolean compareLastPage(int cPage, int sPage, int ePage) {
        boolean baddress = false;
        if (cPage >= 0) {
            if (cPage <= ePage) {
                Log.d(TAG,"[ADP601] last found page1 !!!" + cPage);
                baddress = true;
            }
        }
        return baddress;
    }

}
