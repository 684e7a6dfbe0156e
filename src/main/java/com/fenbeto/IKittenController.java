package com.fenbeto;

/**
 * SQL Kitten controller interface
 */
public interface IKittenController { }
