// Stand-in for Firebase App Indexing's entry (com.google.firebase.appindexing.Indexable): not served by any registry here.
package com.google.firebase.appindexing

/**
 * Firebase App Indexing declares Indexable as an interface; here it is a class that exposes the
 * builder's values, and its metadata keeps only the offline flag.
 */
class Indexable private constructor(
    val name: String?, val url: String, val description: String?, val image: String?, val worksOffline: Boolean,
) {
    class Metadata(val worksOffline: Boolean) {
        class Builder {
            private var worksOffline = false
            fun setWorksOffline(worksOffline: Boolean) = apply { this.worksOffline = worksOffline }
            fun build() = Metadata(worksOffline)
        }
    }

    class Builder {
        private var name: String? = null
        private var url: String? = null
        private var description: String? = null
        private var image: String? = null
        private var metadata = Metadata(false)
        fun setName(name: String) = apply { this.name = name }
        fun setUrl(url: String) = apply { this.url = url }
        fun setDescription(description: String) = apply { this.description = description }
        fun setImage(image: String) = apply { this.image = image }
        fun setMetadata(metadata: Metadata.Builder) = apply { this.metadata = metadata.build() }
        fun build() = Indexable(name, checkNotNull(url) { "An Indexable needs a URL" }, description, image, metadata.worksOffline)
    }
}
