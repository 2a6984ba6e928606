package episodes

/** A content screen with a single-column list under the details header. */
abstract class ContentFragment : app.details.ContentFragment()
