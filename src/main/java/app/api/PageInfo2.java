/*
 * Paging metadata with Kotlin data-class behavior: value equality and hashing over pageSize and
 * totalCount, a copy method and a default-mask copy helper. findPageSize and findTotalCount return
 * the same fields as the getters.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PageInfo2 {
    @Nullable
    public Integer pageSize;
    @Nullable
    public String totalCount;

    public PageInfo2(@Nullable Integer pageSize, @Nullable String totalCount) {
        super();
        this.pageSize = pageSize;
        this.totalCount = totalCount;
    }

    @Nullable
    public final Integer findPageSize() {
        return this.pageSize;
    }

    @Nullable
    public final String findTotalCount() {
        return this.totalCount;
    }

    public final void setPageSize(@Nullable Integer pageSize) {
        this.pageSize = pageSize;
    }

    public final void setTotalCount(@Nullable String totalCount) {
        this.totalCount = totalCount;
    }

    @Nullable
    public final Integer getPageSize() {
        return this.pageSize;
    }

    @Nullable
    public final String getTotalCount() {
        return this.totalCount;
    }

    @NotNull
    public final PageInfo2 copy(@Nullable Integer pageSize, @Nullable String totalCount) {
        return new PageInfo2(pageSize, totalCount);
    }

    // Copy with defaults: bit 1 of mask keeps pageSize, bit 2 keeps totalCount
    public static PageInfo2 copyDefault(PageInfo2 pageInfo, Integer pageSize, String totalCount, int mask, Object marker) {
        // With mask 3 both arguments are replaced by this page's values, so the result equals
        // pageInfo; with mask 1 and totalCount "5" the copy keeps pageSize and takes "5".
        if ((mask & 1) != 0) {
            pageSize = pageInfo.pageSize;
        }
        if ((mask & 2) != 0) {
            totalCount = pageInfo.totalCount;
        }
        return pageInfo.copy(pageSize, totalCount);
    }

    @Override
    @NotNull
    public String toString() {
        Integer pageSize = this.pageSize;
        // The label reads ListResponsePage, not the class name, so logs show that text.
        return "ListResponsePage(pageSize=" + pageSize + ", totalCount=" + this.totalCount + ")";
    }

    @Override
    public int hashCode() {
        Integer pageSize = this.pageSize;
        // Null fields hash to 0, so pageSize 10 with totalCount null gives 10 * 31 + 0 = 310.
        int result = pageSize != null ? pageSize.hashCode() : 0;

        int hash = result * 31;
        String totalCount = this.totalCount;
        result = hash + (totalCount != null ? totalCount.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof PageInfo2) {
                PageInfo2 page = (PageInfo2) other;
                // Intrinsics.areEqual treats two nulls as equal, so pages with both fields null
                // are equal to each other.
                if (Intrinsics.areEqual(this.pageSize, page.pageSize) && Intrinsics.areEqual(this.totalCount, page.totalCount)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
