package app.model

import java.io.Serializable

/**
 * workflowList cannot be null, unlike the id; it may still be empty.
 */
class WorkflowType(
    var workflowTypeId: Long?,
    var workflowTypeName: String,
    var workflowList: List<CustomApp>
) : Serializable
