package com.jallatix.chatGroup.widget;

/**
 * 判断是否是每页的最后一列或者最后一行，用于设置item的padding等
 */
public interface PageDecorationLastJudge {
    // 是否是每一页的最后一个
    boolean isPageLast(int position);

    // 是否是最后一列
    boolean isLastColumn(int itemCount);

    //是否是最后一行
    boolean isLastRow(int itemCount);
}
