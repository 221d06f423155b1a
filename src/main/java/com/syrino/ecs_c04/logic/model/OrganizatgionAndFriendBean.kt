/*
 * Bundles organization results and friend-and-group results as two read-only lists.
 */
package com.syrino.ecs_c04.logic.model

class OrganizatgionAndFriendBean(
    val organizationResponse: List<OrganizationResponse.Result>,
    val friendAndGroupResponse: List<FriendAndGroupResponse.Result>

) {


}
