package footer

/**
 * A list adapter whose footer row shows a loading state (loading, no more data, failed...); the
 * list view sets it as pages arrive.
 */
interface FooterStateOwner {
    fun setFooterState(state: Int)

    fun getFooterState(): Int
}
