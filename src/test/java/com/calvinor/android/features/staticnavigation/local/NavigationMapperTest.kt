package com.calvinor.android.features.staticnavigation.local

import com.calvinor.android.features.staticnavigation.data.model.NavigationNodeType
import com.calvinor.android.features.staticnavigation.data.model.NavigationScope
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.features.staticnavigation.model.NavigationTab
import com.calvinor.android.http.model.ApiLocalizedString2
import com.calvinor.android.http.model.ApiStaticNavigationNode
import com.calvinor.android.http.model.response.ApiStaticNavigationResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class NavigationMapperTest {

    private fun node(
        id: String,
        type: NavigationNodeType,
        children: List<ApiStaticNavigationNode>? = null,
        pageType: NavigationScope? = null,
        url: String? = null
    ) = ApiStaticNavigationNode(id, type, ApiLocalizedString2("en", "t$id", null), children, "p$id", pageType, url)

    @Test
    fun keepsContentPagesAndLinksAndDropsSectionsLeftEmpty() {
        val response = ApiStaticNavigationResponse(
            "call", "root", listOf(
                node("1", NavigationNodeType.SECTION, listOf(node("2", NavigationNodeType.PAGE, pageType = NavigationScope.SITE))),
                node("3", NavigationNodeType.SECTION, listOf(
                    node("4", NavigationNodeType.PAGE, pageType = NavigationScope.COMMUNITY),
                    node("5", NavigationNodeType.LINK, url = "https://example.org")
                ))
            )
        )

        val root = response.toModel() as NavigationItem.RootItem

        assertEquals(listOf("3"), root.children.map { it.id })
        val section = root.children[0] as NavigationItem.SectionItem
        val page = section.children[0] as NavigationItem.PageItem
        assertEquals("p4" to NavigationTab.COMMUNITY, page.pageId to page.type)
        assertEquals("https://example.org", (section.children[1] as NavigationItem.LinkItem).url)
    }

    @Test(expected = IllegalArgumentException::class)
    fun rejectsATopLevelThatIsNotRoot() {
        ApiStaticNavigationResponse("call", "section", null).toModel()
    }
}
