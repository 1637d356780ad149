/*
 * Bundles four invitation objects in one response: the invited user, the inviting user, a
 * declaration, and the caller's own invite code. It extends BaseRequest, so it also carries
 * whatever state and behavior that class defines alongside these four fields.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.DeclareEntity;
import com.android.ukelili.putongdomain.module.InvitationEntity;
import com.android.ukelili.putongdomain.module.InviteCodeEntity;
import com.android.ukelili.putongdomain.module.InviteUserEntity;
import com.android.ukelili.putongdomain.request.BaseRequest;

public class InvitationResp extends BaseRequest{
    // 被邀用户信息
    private InvitationEntity beInviteUser;
    // 邀请用户信息
    private InviteUserEntity inviteUser;
    // 申明
    private DeclareEntity declare;
    // 邀请码
    private InviteCodeEntity myInviteCode;
    public InvitationEntity getBeInviteUser() {
        return beInviteUser;
    }
    public void setBeInviteUser(InvitationEntity beInviteUser) {
        this.beInviteUser = beInviteUser;
    }
    public InviteUserEntity getInviteUser() {
        return inviteUser;
    }
    public void setInviteUser(InviteUserEntity inviteUser) {
        this.inviteUser = inviteUser;
    }
    public DeclareEntity getDeclare() {
        return declare;
    }
    public void setDeclare(DeclareEntity declare) {
        this.declare = declare;
    }
    /**
     * myInviteCode is an InviteCodeEntity object rather than a plain string, and each of the four
     * fields stays null until its setter runs.
     */
    public InviteCodeEntity getMyInviteCode() {
        return myInviteCode;
    }
    public void setMyInviteCode(InviteCodeEntity myInviteCode) {
        this.myInviteCode = myInviteCode;
    }
    
}
