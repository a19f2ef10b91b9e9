package com.jalvania.exam.model;

/**
 * Reply of /my/dynamic/Collectionvideo (type 5): {code, msg, data:[item]}, one page of the user's
 * collected videos. Parsed by fastjson in CollectVideoFragment (no code check), so the
 * fields have setters. Every value is a String; idcollection "0" means no longer collected.
 */
public class CollVideoBean extends CollArticleBean {
}
