/*
 * Three chat list kinds: Recent, Hot and MyChats, compared like any enum constant.
 */
package ir.dalnetec.yekzan.enums;

public enum ChatListType {
    Recent,
    Hot,
    MyChats;
}
