/*
 * Empty protocol under Clue, with no service path, request keys or response keys.
 */
package com.bribetor.ioop.bcs.agreement.pojo.crm.clue;

public interface ClueOrigin extends Clue {

}
