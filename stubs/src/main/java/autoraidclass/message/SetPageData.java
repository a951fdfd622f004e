package autoraidclass.message;

import java.util.ArrayList;

/**
 * Stand-in for the client library's page write request: a page and sub-page, a specific
 * parameter whose byte 0 selects the entry, and data blocks of offset, mask and value.
 */
public class SetPageData {
    public int page;
    public int subPage;
    public byte[] specificParameter = new byte[4];
    public ArrayList blocks = new ArrayList();

    public void clearPageData() {
        page = 0;
        subPage = 0;
        specificParameter = new byte[4];
        blocks.clear();
    }

    public void setPageNumber(int page, int subPage) {
        this.page = page;
        this.subPage = subPage;
    }

    public void addDataBlock(long offset, long mask, long value) {
        blocks.add(new long[] {offset, mask, value});
    }

    public void setSpecificParameter(byte[] specificParameter) {
        this.specificParameter = (byte[])specificParameter.clone();
    }
}
