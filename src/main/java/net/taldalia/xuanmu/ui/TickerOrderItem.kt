package net.taldalia.xuanmu.ui
