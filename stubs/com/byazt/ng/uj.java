// Stand-in for the byazt SDK's internal task type.
package com.byazt.ng;

public class uj {}
