/*
 * Pairs one page of list items with its PageInfo2 and a total count, where -1 is the default when
 * no count is given. The mask constructor follows Kotlin's default-argument form.
 */
package app.api;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PageResult<T> {
    @Nullable
    public List<? extends T> list;
    @Nullable
    public Integer totalCount;
    @NotNull
    public PageInfo2 page;

    public PageResult(@NotNull PageInfo2 page, @Nullable List<? extends T> list, @Nullable Integer totalCount) {
        this.page = page;
        this.list = list;
        this.totalCount = totalCount;
    }

    /** totalCount takes its default of -1. */
    public PageResult(@NotNull PageInfo2 page, @Nullable List<? extends T> list) {
        this(page, list, Integer.valueOf(-1));
    }

    // Default-argument constructor: bit 4 of mask selects the default totalCount of -1
    public PageResult(PageInfo2 page, List list, Integer totalCount, int mask, DefaultConstructorMarker marker) {
        // Bit 4 stands for the third parameter: mask 4 with totalCount 12 stores -1, while mask 0
        // stores 12.
        this(page, list, (mask & 4) != 0 ? Integer.valueOf(-1) : totalCount);
    }

    @Nullable
    public final List<T> getList() {
        // Unchecked cast from the wildcard type; the stored list is returned as it is.
        return (List<T>) this.list;
    }

    public final void setList(@Nullable List<? extends T> list) {
        this.list = list;
    }

    @Nullable
    public final Integer getTotalCount() {
        return this.totalCount;
    }

    public final void setTotalCount(@Nullable Integer totalCount) {
        this.totalCount = totalCount;
    }

    @NotNull
    public final PageInfo2 getPage() {
        return this.page;
    }

    public final void setPage(@NotNull PageInfo2 page) {
        this.page = page;
    }
}
